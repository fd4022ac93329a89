package cat.gencat.justicia.grp.ejb;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.UsuariGrp;
import cat.gencat.justicia.grp.model.ext.*;
import cat.gencat.justicia.grp.util.ValidaXadesResponseDto;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.*;
import java.nio.file.*;
import java.security.cert.X509Certificate;
import java.sql.*;
import java.util.*;
import java.util.Date;

import javax.ejb.*;
import javax.mail.*;
import javax.mail.internet.MimeMessage;
import javax.naming.*;
import javax.sql.DataSource;
import javax.xml.crypto.*;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.*;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.dbutils.*;
import org.apache.commons.dbutils.handlers.*;
import org.w3c.dom.*;

/**
 * Bean de sessió sense estat de l'EJB GRPDocumentsEJB.
 */
public class GRPDocumentsEJBBean implements SessionBean {

	private static final byte PENDENT_SIGNATURA = 1, SIGNAT = 2, REBUTJAT = 3, ANULAT = 4;

	private static final String DOCUMENTS = "SELECT * FROM GRPVWDOCUMENTS_TRAMITS WHERE IDREQUERIMENT = ? ";

	private static final String NOU_DOCUMENT = "INSERT INTO GRPTBDOCUMENTS_TRAMITS (IDREQUERIMENT, IDTRAMIT, TIPUS, NOM,"
			+ " EXTENSIO, PROCEDIMENT, USUARI, UNITAT, REVISIO, OBSERVACIONS, CONTINGUT) ";

	private QueryRunner runner;

	private Session sessio;

	public void ejbCreate() {
		try {
			InitialContext context = new InitialContext();
			runner = new QueryRunner((DataSource) context.lookup("java:comp/env/jdbc/GRP"));
			sessio = (Session) context.lookup("java:comp/env/mail/GRP");
		} catch (NamingException e) {
			throw new EJBException(e);
		}
	}

	public void setSessionContext(final SessionContext context) { }

	public void ejbRemove() { }

	public void ejbActivate() { }

	public void ejbPassivate() { }

	private static JusticiaBusinessException error(final String clau, final String idioma) {
		return new JusticiaBusinessException(ResourceBundle.getBundle("missatges", new Locale(idioma == null ? ""
				: idioma), ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES))
				.getString(clau));
	}

	/** Retorna el valor, o llança l'error de la clau quan és nul o zero (cap fila). */
	private static <T> T comprova(final T valor, final String clau, final String idioma)
			throws JusticiaBusinessException {
		if (valor == null || valor.equals(0)) {
			throw error(clau, idioma);
		}
		return valor;
	}

	private <T> T consulta(final String sql, final ResultSetHandler<T> handler, final Object... parametres) {
		try {
			return runner.query(sql, handler, parametres);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	private int actualitza(final String sql, final Object... parametres) {
		try {
			return runner.update(sql, parametres);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	private Long insereix(final String sql, final Object... parametres) {
		try {
			return runner.insert(sql, new ScalarHandler<Long>(), parametres);
		} catch (SQLException e) {
			throw new EJBException(e);
		}
	}

	private String desaDocument(final byte[] contingut, final Long idRequeriment, final Long idTramit,
			final String tipus, final String nom, final String extensio, final String procediment, final String usuari,
			final Integer unitat, final long revisio, final String observacions, final String idioma)
			throws JusticiaBusinessException {
		comprova(contingut == null ? 0 : contingut.length, "document.buit", idioma);
		return String.valueOf(insereix(NOU_DOCUMENT + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", idRequeriment,
				idTramit, tipus, nom, extensio, procediment, usuari, unitat, revisio, observacions, contingut));
	}

	public void docEsborrarDocument(final String idDocument, final String usuari, final String idioma)
			throws JusticiaBusinessException {
		comprova(actualitza("DELETE FROM GRPTBDOCUMENTS_TRAMITS WHERE ID = ?", idDocument), "document.inexistent",
				idioma);
	}

	public String docPujadaDocument(final byte[] contingut, final Grptbrequeriments element, final String nomDocument,
			final String procediment, final String usuari, final String idioma, final String observacions,
			final String extensio) throws JusticiaBusinessException {
		return desaDocument(contingut, element.getId(), element.getIdTramit(), "R", nomDocument, extensio, procediment,
				usuari, null, 1, observacions, idioma);
	}

	public Map docDescarregaDocument(final String idDocument, final String usuari, final String idioma)
			throws JusticiaBusinessException {
		return comprova(consulta("SELECT * FROM GRPTBDOCUMENTS_TRAMITS WHERE ID = ?", new MapHandler(), idDocument),
				"document.inexistent", idioma);
	}

	public String pujarDocumentOfici(final byte[] contingut, final long idTramit, final long idRequeriment,
			final String usuari, final String idioma, final UsuariGrp usuariGrp, final String observacions)
			throws JusticiaBusinessException {
		return desaDocument(contingut, idRequeriment, idTramit, "O", null, null, null, usuari, usuariGrp.getUnitat(), 1,
				observacions, idioma);
	}

	public String convertirDocumentsPDF(final long seqRequeriment, final String nomDocument, final String rutaDocument,
			final String procediment, final String usuari, final String idioma, final long revisio,
			final String observacions) throws JusticiaBusinessException {
		Path ruta = Paths.get(rutaDocument);
		if (!Files.isRegularFile(ruta)) {
			throw error("fitxer.inexistent", idioma);
		}
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document document = new Document();
		try {
			PdfWriter.getInstance(document, pdf);
			document.open();
			for (String linia : Files.readAllLines(ruta)) {
				document.add(new Paragraph(linia));
			}
			document.close();
		} catch (Exception e) {
			throw new EJBException(e);
		}
		return desaDocument(pdf.toByteArray(), seqRequeriment, null, "R", nomDocument, "pdf", procediment, usuari, null,
				revisio, observacions, idioma);
	}

	public Map consultarParametresDocumentsRequeriment(final Grptbrequeriments requeriment) {
		return consulta("SELECT P.* FROM GRPTBPLANTILLES_CONFIGURACIO P JOIN GRPTBPLANTILLES_X_TIPUS_REQ V"
				+ " ON V.IDPLANTILLA = P.ID WHERE V.IDTIPUSREQ = ?", new KeyedHandler<Long>("ID"),
				requeriment.getIdtipusReq());
	}

	public Map realitzarOfici(final Long idRequeriment, final long idReqInteroperabilitat, final long idTramit)
			throws JusticiaBusinessException {
		Long id = idRequeriment;
		if (id == null) {
			id = insereix("INSERT INTO GRPTBREQUERIMENTS (IDREQINTEROPERABILITAT, IDTRAMIT) VALUES (?, ?)",
					idReqInteroperabilitat, idTramit);
		} else {
			comprova(actualitza("UPDATE GRPTBREQUERIMENTS SET IDREQINTEROPERABILITAT = ?, IDTRAMIT = ? WHERE ID = ?",
					idReqInteroperabilitat, idTramit, id), "requeriment.inexistent", null);
		}
		return consulta("SELECT * FROM GRPTBREQUERIMENTS WHERE ID = ?", new MapHandler(), id);
	}

	public Map nouDocumentOfici(final long idDocument, final String usuari, final String idioma)
			throws JusticiaBusinessException {
		Long id = insereix(NOU_DOCUMENT + "SELECT IDREQUERIMENT, IDTRAMIT, 'O', NOM, EXTENSIO, PROCEDIMENT, ?, UNITAT,"
				+ " REVISIO + 1, OBSERVACIONS, CONTINGUT FROM GRPTBDOCUMENTS_TRAMITS WHERE ID = ?", usuari, idDocument);
		return docDescarregaDocument(String.valueOf(comprova(id, "document.inexistent", idioma)), usuari, idioma);
	}

	public void anularSolicitudsSignatura(final long idSolicitud, final String usuari, final String idioma)
			throws JusticiaBusinessException {
		comprova(actualitza("UPDATE GRPTBSOLICITUDS_SIGNATURA SET ESTAT = 'A' WHERE ID = ? AND ESTAT = 'P'",
				idSolicitud), "solicitud.inexistent", idioma);
	}

	public void modificarDocumentsTramits(final long idDocument, final byte estat, final String usuari,
			final String idioma) {
		actualitza("UPDATE GRPTBDOCUMENTS_TRAMITS SET ESTAT = ?, USUARI = ? WHERE ID = ?", estat, usuari, idDocument);
	}

	public void modificarVisibilitatDocumentsTramits(final long idDoc, final String visibilitat) {
		actualitza("UPDATE GRPTBDOCUMENTS_TRAMITS SET VISIBILITAT = ? WHERE ID = ?", visibilitat, idDoc);
	}

	public GrpvwdocumentsTramits obtenirDocumentTramitPerIdTramitReqDoc(final long idDocTramit)
			throws JusticiaBusinessException {
		return comprova(consulta("SELECT * FROM GRPVWDOCUMENTS_TRAMITS WHERE ID = ?",
				new BeanHandler<>(GrpvwdocumentsTramits.class), idDocTramit), "document.inexistent", null);
	}

	public List obtenirDocumentsDelTramit(final long idRequeriment) {
		return consulta(DOCUMENTS + "ORDER BY ID", new BeanListHandler<>(GrpvwdocumentsTramits.class), idRequeriment);
	}

	public Long obtenirMaxIdPlantillaPDF() {
		return consulta("SELECT MAX(ID) FROM GRPTBPLANTILLES_CONFIGURACIO", new ScalarHandler<Long>());
	}

	public void altaPlantillesConfiguracio(final GrptbplantillesConfiguracio plantilla) {
		actualitza("INSERT INTO GRPTBPLANTILLES_CONFIGURACIO (ID, NOM, RUTA) VALUES (?, ?, ?)", plantilla.getId(),
				plantilla.getNom(), plantilla.getRuta());
	}

	public void modificarPlantillesConfiguracio(final GrptbplantillesConfiguracio plantilla)
			throws JusticiaBusinessException {
		comprova(actualitza("UPDATE GRPTBPLANTILLES_CONFIGURACIO SET NOM = ?, RUTA = ? WHERE ID = ?",
				plantilla.getNom(), plantilla.getRuta(), plantilla.getId()), "plantilla.inexistent", null);
	}

	public void altaVinculacioPlantilla(final GrptbplantillesXTipusReq vinculacio) {
		actualitza("INSERT INTO GRPTBPLANTILLES_X_TIPUS_REQ (IDPLANTILLA, IDTIPUSREQ) VALUES (?, ?)",
				vinculacio.getIdPlantilla(), vinculacio.getIdtipusReq());
	}

	public void esborrarVinculacioPlantilla(final GrptbplantillesXTipusReq vinculacio)
			throws JusticiaBusinessException {
		comprova(actualitza("DELETE FROM GRPTBPLANTILLES_X_TIPUS_REQ WHERE IDPLANTILLA = ? AND IDTIPUSREQ = ?",
				vinculacio.getIdPlantilla(), vinculacio.getIdtipusReq()), "plantilla.inexistent", null);
	}

	public String[] consultarAtributs(final String tipus, final String extensio, final String idioma)
			throws JusticiaBusinessException {
		return comprova(consulta("SELECT MIMETYPE, DESCRIPCIO FROM GRPTBTIPUS_DOCUMENTS WHERE TIPUS = ? AND EXTENSIO = ?",
				new MapHandler(), tipus, extensio), "extensio.no.permesa", idioma).values().toArray(new String[2]);
	}

	public GrptbplantillesConfiguracio obtenirDetallPlantilla(final long idPlantilla) {
		return consulta("SELECT * FROM GRPTBPLANTILLES_CONFIGURACIO WHERE ID = ?",
				new BeanHandler<>(GrptbplantillesConfiguracio.class), idPlantilla);
	}

	public void recordatoriMassiu(final String usuari, final String motiu, final String idioma,
			final String observacions, final String email) throws JusticiaBusinessException {
		List<Object[]> pendents = consulta("SELECT S.ID, D.NOM FROM GRPTBSOLICITUDS_SIGNATURA S JOIN"
				+ " GRPTBDOCUMENTS_TRAMITS D ON D.ID = S.IDDOCUMENT WHERE S.USUARI = ? AND S.ESTAT = 'P' ORDER BY S.ID",
				new ArrayListHandler(), usuari);
		comprova(pendents.size(), "solicitud.inexistent", idioma);
		StringBuilder text = new StringBuilder(observacions == null ? "" : observacions);
		for (Object[] pendent : pendents) {
			text.append('\n').append(pendent[0]).append(' ').append(pendent[1]);
		}
		try {
			MimeMessage missatge = new MimeMessage(sessio);
			missatge.setFrom();
			missatge.setRecipients(Message.RecipientType.TO, email);
			missatge.setSubject(motiu, "UTF-8");
			missatge.setText(text.toString(), "UTF-8");
			Transport.send(missatge);
		} catch (MessagingException e) {
			throw new EJBException(e);
		}
	}

	public ValidaXadesResponseDto signaDocument(final byte[] contingut, final byte[] signatura) {
		ValidaXadesResponseDto resposta = new ValidaXadesResponseDto();
		try {
			DocumentBuilderFactory factoria = DocumentBuilderFactory.newInstance();
			factoria.setNamespaceAware(true);
			org.w3c.dom.Document xml = factoria.newDocumentBuilder().parse(new ByteArrayInputStream(signatura));
			Node node = xml.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
			XMLSignatureFactory signatures = XMLSignatureFactory.getInstance("DOM");
			XMLSignature firma = signatures.unmarshalXMLSignature(new DOMStructure(node));
			X509Certificate certificat = (X509Certificate) firma.getKeyInfo().getContent().stream()
					.filter(X509Data.class::isInstance).flatMap(dades -> ((X509Data) dades).getContent().stream())
					.filter(X509Certificate.class::isInstance).findFirst().get();
			DOMValidateContext context = new DOMValidateContext(certificat.getPublicKey(), node);
			NodeList elements = xml.getElementsByTagName("*");
			for (int i = 0; i < elements.getLength(); i++) {
				if (((Element) elements.item(i)).hasAttribute("Id")) {
					context.setIdAttributeNS((Element) elements.item(i), null, "Id");
				}
			}
			URIDereferencer perDefecte = signatures.getURIDereferencer();
			context.setURIDereferencer((referencia, ctx) -> String.valueOf(referencia.getURI()).startsWith("#")
					? perDefecte.dereference(referencia, ctx) : new OctetStreamData(new ByteArrayInputStream(contingut)));
			resposta.setSignant(certificat.getSubjectX500Principal().getName());
			resposta.setValida(firma.validate(context));
		} catch (Exception e) {
			resposta.setDescripcio(e.toString());
		}
		return resposta;
	}

	public String vincularDocumentDigitalitzat(final byte[] contingut, final long idTramit, final String usuari,
			final String idioma, final String extensio, final UsuariGrp usuariGrp) throws JusticiaBusinessException {
		return desaDocument(contingut, null, idTramit, "D", null, extensio, null, usuari, usuariGrp.getUnitat(), 1, null,
				idioma);
	}

	public void desvincularDocumentDigitalitzat(final long idTramit, final String usuari, final String idioma)
			throws JusticiaBusinessException {
		comprova(actualitza("DELETE FROM GRPTBDOCUMENTS_TRAMITS WHERE IDTRAMIT = ? AND TIPUS = 'D'", idTramit),
				"document.inexistent", idioma);
	}

	public Map iniciarSigMassiva(final String[] ids, final String usuariConectat, final String observacions) {
		Map<String, Long> solicituds = new HashMap<>();
		for (String id : ids) {
			Long idSolicitud = insereix("INSERT INTO GRPTBSOLICITUDS_SIGNATURA (IDDOCUMENT, USUARI, ESTAT, OBSERVACIONS)"
					+ " VALUES (?, ?, 'P', ?)", id, usuariConectat, observacions);
			insereix("INSERT INTO GRPTBSIGNATURES (IDSOLICITUD) VALUES (?)", idSolicitud);
			actualitza("UPDATE GRPTBDOCUMENTS_TRAMITS SET ESTAT = ? WHERE ID = ?", PENDENT_SIGNATURA, id);
			solicituds.put(id, idSolicitud);
		}
		return solicituds;
	}

	public void signatura(final long idSolicitud, final long idSignatura, final ValidaXadesResponseDto descripcio,
			final String tipusSig, final String observacions) throws JusticiaBusinessException {
		if (!descripcio.isValida()) {
			throw error("signatura.invalida", null);
		}
		comprova(actualitza("UPDATE GRPTBSIGNATURES SET TIPUS = ?, SIGNANT = ?, DESCRIPCIO = ?, OBSERVACIONS = ?"
				+ " WHERE ID = ? AND IDSOLICITUD = ?", tipusSig, descripcio.getSignant(), descripcio.getDescripcio(),
				observacions, idSignatura, idSolicitud), "solicitud.inexistent", null);
		actualitza("UPDATE GRPTBSOLICITUDS_SIGNATURA SET ESTAT = 'S' WHERE ID = ?", idSolicitud);
	}

	public void actualitzarDadesSignaturaManuscrita(final GrptbsolicitudsSignatura solicitud,
			final Grptbsignatures signatura) {
		actualitza("UPDATE GRPTBSOLICITUDS_SIGNATURA SET ESTAT = ?, OBSERVACIONS = ? WHERE ID = ?", solicitud.getEstat(),
				solicitud.getObservacions(), solicitud.getId());
		actualitza("UPDATE GRPTBSIGNATURES SET TIPUS = ?, SIGNANT = ?, DESCRIPCIO = ?, OBSERVACIONS = ? WHERE ID = ?",
				signatura.getTipus(), signatura.getSignant(), signatura.getDescripcio(), signatura.getObservacions(),
				signatura.getId());
	}

	public GrptbsolicitudsSignatura obtenirGrptbsolicitudsSignatura(final long idSolicitud) {
		return consulta("SELECT * FROM GRPTBSOLICITUDS_SIGNATURA WHERE ID = ?",
				new BeanHandler<>(GrptbsolicitudsSignatura.class), idSolicitud);
	}

	public Grptbsignatures obtenirGrptbsignatures(final long idSignatura) {
		return consulta("SELECT * FROM GRPTBSIGNATURES WHERE ID = ?", new BeanHandler<>(Grptbsignatures.class),
				idSignatura);
	}

	public List obtenirLlistaGrptbsignaturesBySolicituds(final String[] idsSolicitudsSig) {
		return consulta("SELECT * FROM GRPTBSIGNATURES WHERE IDSOLICITUD IN (" + String.join(", ",
				Collections.nCopies(idsSolicitudsSig.length, "?")) + ") ORDER BY ID",
				new BeanListHandler<>(Grptbsignatures.class), (Object[]) idsSolicitudsSig);
	}

	public boolean cancelarDocument(final long idRequeriment, final String idioma, final String motiu) {
		return actualitza("UPDATE GRPTBDOCUMENTS_TRAMITS SET ESTAT = ?, MOTIU = ? WHERE IDREQUERIMENT = ? AND ESTAT < ?",
				ANULAT, motiu, idRequeriment, SIGNAT) > 0;
	}

	private void anulaDocument(final byte estat, final long idReq, final Date data, final String idioma,
			final long codiRequeriment, final String usuari, final String motiu) throws JusticiaBusinessException {
		comprova(actualitza("UPDATE GRPTBDOCUMENTS_TRAMITS SET ESTAT = ?, DATAANULACIO = ?, USUARI = ?, MOTIU = ?"
				+ " WHERE ID = ? AND IDREQUERIMENT = ?", estat, data == null ? null : new Timestamp(data.getTime()),
				usuari, motiu, idReq, codiRequeriment), "document.inexistent", idioma);
	}

	public void actualitzarAnulacioSignaturaDocBD(final long idReq, final Date c, final String idioma,
			final long codiRequeriment, final String usuari, final String motiu) throws JusticiaBusinessException {
		anulaDocument(ANULAT, idReq, c, idioma, codiRequeriment, usuari, motiu);
	}

	public void actualitzarDocRebutjatBD(final long idReq, final Date nullDate, final String idioma,
			final long codiRequeriment, final String usuari, final String motiu) throws JusticiaBusinessException {
		anulaDocument(REBUTJAT, idReq, nullDate, idioma, codiRequeriment, usuari, motiu);
	}

	public void actualitzarDocuments(final Grptbrequeriments element, final String usuari,
			final boolean esSignaturaUnica) {
		actualitza("UPDATE GRPTBDOCUMENTS_TRAMITS SET ESTAT = ?, USUARI = ? WHERE IDREQUERIMENT = ? AND ESTAT < ?",
				esSignaturaUnica ? SIGNAT : PENDENT_SIGNATURA, usuari, element.getId(), SIGNAT);
	}

	public List obtenirJusComDocuments(final Map parametres) {
		return consulta(DOCUMENTS + "AND ESTAT = ? AND VISIBILITAT = 'S' ORDER BY ID",
				new BeanListHandler<>(GrpvwdocumentsTramits.class), parametres.get("idRequeriment"), SIGNAT);
	}

	public void actualitzarEstatsRequeriment(final long idRequeriment, final long idtipusReq)
			throws JusticiaBusinessException {
		comprova(actualitza("UPDATE GRPTBREQUERIMENTS SET ESTAT = (SELECT MIN(ESTAT) FROM GRPTBDOCUMENTS_TRAMITS"
				+ " WHERE IDREQUERIMENT = ?) WHERE ID = ? AND IDTIPUSREQ = ?", idRequeriment, idRequeriment, idtipusReq),
				"requeriment.inexistent", null);
	}

	public void finalitzarDocuments(final long idRequeriment, final String userName, final String estat,
			final String usuariConectat, final String observacions) {
		actualitza("UPDATE GRPTBDOCUMENTS_TRAMITS SET ESTAT = ?, USUARI = ?, OBSERVACIONS = ? WHERE IDREQUERIMENT = ?"
				+ " AND USUARI = ?", Byte.parseByte(estat), usuariConectat, observacions, idRequeriment, userName);
	}

	public GrptbdocumentsTramits obtenirDocSolicSignatura(final long idDocument) {
		GrptbdocumentsTramits document = obtenirDocumentRequerimentPerId(idDocument);
		return document != null && document.getEstat() == PENDENT_SIGNATURA ? document : null;
	}

	public GrptbdocumentsTramits obtenirDocumentRequerimentPerId(final long idDocument) {
		return consulta("SELECT * FROM GRPTBDOCUMENTS_TRAMITS WHERE ID = ?", new BeanHandler<>(GrptbdocumentsTramits.class),
				idDocument);
	}

	public boolean existeixVigenciaUnitatUsuari(final String userName, final int unitatDocument) {
		return consulta("SELECT COUNT(*) FROM GRPTBUSUARIS_UNITATS WHERE USUARI = ? AND UNITAT = ? AND DATAINICI <="
				+ " CURRENT_DATE AND (DATAFI IS NULL OR DATAFI >= CURRENT_DATE)", new ScalarHandler<Long>(), userName,
				unitatDocument) > 0;
	}

	public String obtenirNomImplicacio(final long idImplicacio, final String userName, final String idUnic) {
		return consulta("SELECT NOM FROM GRPTBIMPLICACIONS WHERE ID = ? AND IDUNIC = ?", new ScalarHandler<String>(),
				idImplicacio, idUnic);
	}
}
