package cat.gencat.justicia.grp.ejb;

import static org.junit.Assert.*;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.UsuariGrp;
import cat.gencat.justicia.grp.model.ext.*;

import com.icegreen.greenmail.util.*;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;

import javax.naming.InitialContext;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.dsig.*;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.w3c.dom.Document;

public class GRPDocumentsEJBTest {

	private static final byte[] HOLA = "hola".getBytes();

	private static GreenMail correu = new GreenMail(ServerSetupTest.SMTP);

	private static GRPDocumentsEJBLocal ejb;

	@BeforeClass
	public static void desplega() throws Exception {
		correu.start();
		ejb = ((GRPDocumentsEJBLocalHome) new InitialContext().lookup("GRPDocumentsEJBLocalHome")).create();
	}

	private static Grptbrequeriments requeriment(final long id) {
		Grptbrequeriments requeriment = new Grptbrequeriments();
		requeriment.setId(id);
		requeriment.setIdtipusReq(5);
		return requeriment;
	}

	private static String puja(final byte[] contingut, final long idRequeriment) throws Exception {
		return ejb.docPujadaDocument(contingut, requeriment(idRequeriment), "doc", "P", "anna", "ca", null, "txt");
	}

	private static void error(final String missatge, final ThrowingRunnable accio) {
		assertEquals(missatge, assertThrows(JusticiaBusinessException.class, accio).getMessage());
	}

	/** Signa HOLA, amb la clau de signant.p12, com a referència separada. */
	private static byte[] signatura() throws Exception {
		KeyStore magatzem = KeyStore.getInstance("PKCS12");
		magatzem.load(GRPDocumentsEJBTest.class.getResourceAsStream("/signant.p12"), "secret".toCharArray());
		XMLSignatureFactory f = XMLSignatureFactory.getInstance("DOM");
		KeyInfoFactory claus = f.getKeyInfoFactory();
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		DOMSignContext context = new DOMSignContext(magatzem.getKey("grp", "secret".toCharArray()), xml);
		context.setURIDereferencer((referencia, ctx) -> new OctetStreamData(new ByteArrayInputStream(HOLA)));
		f.newXMLSignature(f.newSignedInfo(f.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE,
				(C14NMethodParameterSpec) null), f.newSignatureMethod(SignatureMethod.RSA_SHA256, null), Arrays.asList(
				f.newReference("doc", f.newDigestMethod(DigestMethod.SHA256, null)))), claus.newKeyInfo(Arrays.asList(
				claus.newX509Data(Arrays.asList(magatzem.getCertificate("grp")))))).sign(context);
		ByteArrayOutputStream sortida = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(xml), new StreamResult(sortida));
		return sortida.toByteArray();
	}

	@Test
	public void documentsDelRequeriment() throws Exception {
		String id = puja(HOLA, 1);
		assertArrayEquals(HOLA, (byte[]) ejb.docDescarregaDocument(id, "anna", "ca").get("CONTINGUT"));
		ejb.docEsborrarDocument(id, "anna", "ca");
		error("El documento no existe", () -> ejb.docDescarregaDocument(id, "anna", "es"));
		error("El document és buit", () -> puja(new byte[0], 1));
	}

	@Test
	public void convertirDocumentsPDF() throws Exception {
		Path text = Files.write(Files.createTempFile("grp", ".txt"), "Primera\nSegona".getBytes());
		byte[] pdf = (byte[]) ejb.docDescarregaDocument(ejb.convertirDocumentsPDF(2, "ofici", text.toString(), "P",
				"anna", "ca", 1, null), "anna", "ca").get("CONTINGUT");
		assertTrue(new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1).matches("Primera\\s+Segona"));
	}

	@Test
	public void documentsOficiIDigitalitzats() throws Exception {
		UsuariGrp usuari = new UsuariGrp();
		long ofici = Long.parseLong(ejb.pujarDocumentOfici(HOLA, 7, 3, "anna", "ca", usuari, null));
		assertEquals(2, ejb.nouDocumentOfici(ofici, "pere", "ca").get("REVISIO"));
		error("El document no existeix", () -> ejb.nouDocumentOfici(-1, "pere", "ca"));
		ejb.vincularDocumentDigitalitzat(HOLA, 8, "anna", "ca", "pdf", usuari);
		ejb.desvincularDocumentDigitalitzat(8, "anna", "ca");
		assertEquals(56L, ejb.realitzarOfici((Long) ejb.realitzarOfici(null, 55, 9).get("ID"), 56, 9)
				.get("IDREQINTEROPERABILITAT"));
		assertTrue(ejb.cancelarDocument(3, "ca", "motiu"));
		assertEquals(4, ejb.obtenirDocumentRequerimentPerId(ofici).getEstat());
	}

	@Test
	public void consultaDocuments() throws Exception {
		long id = Long.parseLong(puja(HOLA, 100));
		assertEquals(5, ejb.obtenirDocumentTramitPerIdTramitReqDoc(id).getIdtipusReq());
		assertEquals(1, ejb.obtenirDocumentsDelTramit(100).size());
		assertNull(ejb.obtenirDocSolicSignatura(id));
		ejb.modificarDocumentsTramits(id, (byte) 2, "anna", "ca");
		assertEquals(1, ejb.obtenirJusComDocuments(Collections.singletonMap("idRequeriment", 100)).size());
	}

	@Test
	public void estatsDelsDocumentsIDelRequeriment() throws Exception {
		long primer = Long.parseLong(puja(HOLA, 101)), segon = Long.parseLong(puja(HOLA, 101));
		ejb.actualitzarDocuments(requeriment(101), "pere", false);
		ejb.finalitzarDocuments(101, "pere", "2", "joan", null);
		ejb.actualitzarAnulacioSignaturaDocBD(primer, new Date(), "ca", 101, "joan", null);
		ejb.actualitzarDocRebutjatBD(segon, null, "ca", 101, "joan", null);
		ejb.modificarVisibilitatDocumentsTramits(segon, "N");
		ejb.actualitzarEstatsRequeriment(101, 6);
		assertEquals(3, ejb.realitzarOfici(101L, 0, 0).get("ESTAT"));
		assertEquals("N", ejb.obtenirDocumentRequerimentPerId(segon).getVisibilitat());
	}

	@Test
	public void plantilles() throws Exception {
		GrptbplantillesConfiguracio plantilla = new GrptbplantillesConfiguracio();
		ejb.altaPlantillesConfiguracio(plantilla);
		plantilla.setRuta("/ofici.pdf");
		ejb.modificarPlantillesConfiguracio(plantilla);
		assertEquals("/ofici.pdf", ejb.obtenirDetallPlantilla(ejb.obtenirMaxIdPlantillaPDF()).getRuta());
		GrptbplantillesXTipusReq vinculacio = new GrptbplantillesXTipusReq();
		vinculacio.setIdtipusReq(5);
		ejb.altaVinculacioPlantilla(vinculacio);
		assertEquals(1, ejb.consultarParametresDocumentsRequeriment(requeriment(100)).size());
		ejb.esborrarVinculacioPlantilla(vinculacio);
		error("La plantilla no existeix", () -> ejb.esborrarVinculacioPlantilla(vinculacio));
	}

	@Test
	public void consultarAtributs() throws Exception {
		assertArrayEquals(new String[] {"application/pdf", "PDF"}, ejb.consultarAtributs("R", "pdf", "ca"));
		error("La extensión no está permitida", () -> ejb.consultarAtributs("R", "exe", "es"));
	}

	@Test
	public void signatures() throws Exception {
		assertEquals("CN=Signant", ejb.signaDocument(HOLA, signatura()).getSignant());
		assertFalse(ejb.signaDocument(new byte[1], signatura()).isValida());
		String document = puja(HOLA, 102);
		long solicitud = (Long) ejb.iniciarSigMassiva(new String[] {document}, "anna", null).get(document);
		Grptbsignatures signatura = (Grptbsignatures) ejb.obtenirLlistaGrptbsignaturesBySolicituds(
				new String[] {"" + solicitud}).get(0);
		error("La signatura no és vàlida", () -> ejb.signatura(solicitud, signatura.getId(), ejb.signaDocument(HOLA,
				HOLA), "XAdES", null));
		ejb.signatura(solicitud, signatura.getId(), ejb.signaDocument(HOLA, signatura()), "XAdES", null);
		assertEquals("CN=Signant", ejb.obtenirGrptbsignatures(signatura.getId()).getSignant());
		GrptbsolicitudsSignatura pendent = ejb.obtenirGrptbsolicitudsSignatura(solicitud);
		pendent.setEstat("P");
		ejb.actualitzarDadesSignaturaManuscrita(pendent, signatura);
		ejb.anularSolicitudsSignatura(solicitud, "anna", "ca");
		assertEquals("A", ejb.obtenirGrptbsolicitudsSignatura(solicitud).getEstat());
	}

	@Test
	public void recordatoriMassiu() throws Exception {
		error("No hay ninguna solicitud de firma pendiente", () -> ejb.recordatoriMassiu("rita", "R", "es", null,
				"rita@localhost"));
		String document = puja(HOLA, 103);
		Object solicitud = ejb.iniciarSigMassiva(new String[] {document}, "rita", null).get(document);
		ejb.recordatoriMassiu("rita", "Recordatori", "ca", "Pendents:", "rita@localhost");
		assertEquals("Pendents:\r\n" + solicitud + " doc", GreenMailUtil.getBody(correu.getReceivedMessages()[0]));
	}

	@Test
	public void unitatsIImplicacions() throws Exception {
		assertTrue(ejb.existeixVigenciaUnitatUsuari("anna", 3));
		assertFalse(ejb.existeixVigenciaUnitatUsuari("anna", 4));
		assertEquals("Joan Serra", ejb.obtenirNomImplicacio(1, "anna", "U1"));
	}
}
