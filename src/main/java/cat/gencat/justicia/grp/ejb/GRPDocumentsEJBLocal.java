package cat.gencat.justicia.grp.ejb;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.UsuariGrp;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsTramits;
import cat.gencat.justicia.grp.model.ext.GrptbplantillesConfiguracio;
import cat.gencat.justicia.grp.model.ext.GrptbplantillesXTipusReq;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.Grptbsignatures;
import cat.gencat.justicia.grp.model.ext.GrptbsolicitudsSignatura;
import cat.gencat.justicia.grp.model.ext.GrpvwdocumentsTramits;
import cat.gencat.justicia.grp.util.ValidaXadesResponseDto;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Interface local dels serveis de l'EJB GRPDocumentsEJB.
 * 
 */
public interface GRPDocumentsEJBLocal extends EJBLocalObject {

	/**
	 * Esborra un document determinat
	 * 
	 * @param idDocument
	 *            Identificador del document a esborrar
	 * @param usuari
	 *            usuari que realitza l'acció
	 * @param idioma
	 *            Idioma de la missatgeria
	 * @throws JusticiaBusinessException
	 *             error durant el procés d'esborrat del document
	 */
	public abstract void docEsborrarDocument(final String idDocument,
			final String usuari, final String idioma)
			throws JusticiaBusinessException;

	/**
	 * Puja un document associat a un requeriment
	 * 
	 * @param contingut
	 *            Contingut del document que es crearà
	 * @param element
	 *            Requeriment al que pertany el document
	 * @param nomDocument
	 *            Nom del document
	 * @param procediment
	 *            Procediment del document
	 * @param usuari
	 *            usuari que realitza l'acció
	 * @param idioma
	 *            Idioma de la missatgeria
	 * @param observacions
	 *            Observacions del document
	 * @param extensio
	 *            Extensió del document
	 * @throws JusticiaBusinessException
	 *             error durant el procés de creació del document
	 */
	public abstract String docPujadaDocument(final byte[] contingut,
			final Grptbrequeriments element, final String nomDocument,
			final String procediment, final String usuari,
			final String idioma, final String observacions,
			final String extensio) throws JusticiaBusinessException;

	/**
	 * Descarrega un document i el retorna en un mapa.
	 * 
	 * @param idDocument
	 *            identificador del document
	 * @param usuari
	 *            usuari que realitza l'acció
	 * @param idioma
	 *            Idioma de la missatgeria
	 * @return Retorna un mapa amb les dades del document
	 * @throws JusticiaBusinessException
	 *             error durant el procés de descàrrega del document
	 */
	public abstract Map docDescarregaDocument(final String idDocument,
			final String usuari, final String idioma)
			throws JusticiaBusinessException;

	/**
	 * Puja un document d'ofici associat a un tràmit i a un requeriment
	 * 
	 * @param contingut
	 *            Contingut del document
	 * @param idTramit
	 *            id del tràmit
	 * @param idRequeriment
	 *            id del requeriment
	 * @param usuari
	 *            usuari que realitza l'acció
	 * @param idioma
	 *            Idioma de la missatgeria
	 * @param usuariGrp
	 *            Dades de l'usuari que realitza l'acció
	 * @param observacions
	 *            Observacions del document
	 * @throws JusticiaBusinessException
	 *             error durant el procés
	 */
	public abstract String pujarDocumentOfici(final byte[] contingut,
			final long idTramit, final long idRequeriment,
			final String usuari, final String idioma,
			final UsuariGrp usuariGrp, final String observacions)
			throws JusticiaBusinessException;

	/**
	 * Converteix els documents a format PDF
	 * 
	 * @param seqRequeriment
	 *            identificador del requeriment
	 * @param nomDocument
	 *            Nom del document
	 * @param rutaDocument
	 *            Ruta del document
	 * @param procediment
	 *            Procediment del document
	 * @param usuari
	 *            usuari que realitza l'acció
	 * @param idioma
	 *            Idioma de la missatgeria
	 * @param revisio
	 *            Revisió del document
	 * @param observacions
	 *            Observacions del document
	 * @throws JusticiaBusinessException
	 *             error durant el procés de generació del document PDF
	 */
	public abstract String convertirDocumentsPDF(final long seqRequeriment,
			final String nomDocument, final String rutaDocument,
			final String procediment, final String usuari,
			final String idioma, final long revisio,
			final String observacions) throws JusticiaBusinessException;

	/**
	 * Consulta els paràmetres dels documents d'un requeriment
	 * 
	 * @param requeriment
	 *            requeriment a consultar
	 * @return Retorna un mapa amb els paràmetres dels documents
	 * @throws JusticiaBusinessException
	 *             error durant la consulta
	 */
	public abstract Map consultarParametresDocumentsRequeriment(
			final Grptbrequeriments requeriment) throws JusticiaBusinessException;
	
	/**
	 * The requirement id is a boxed Long, so unlike the primitive ids elsewhere in this interface
	 * a caller can pass null. The result is a raw Map, so callers must cast its keys and values
	 * themselves.
	 */
	public abstract Map realitzarOfici(final Long idRequeriment,
			final long idReqInteroperabilitat, final long idTramit
			) throws JusticiaBusinessException;
	
	/**
	 * The document id is a primitive long, so null cannot be passed. The result is a raw Map.
	 */
	public abstract Map nouDocumentOfici(
			final long idDocument, final String usuari,
			final String idioma)
			throws JusticiaBusinessException;

	

	/**
	 * Anul·la una sol·licitud de signatura
	 * 
	 * @param idSolicitud
	 *            identificador de la sol·licitud
	 * @param usuari
	 *            usuari que realitza l'acció
	 * @param idioma
	 *            Idioma de la missatgeria
	 */
	public abstract void anularSolicitudsSignatura(
			final long idSolicitud, final String usuari, String idioma)
			throws JusticiaBusinessException;

	
	
	/**
	 * Mètode que realitza la modificació de l'estat d'un document amb la
	 * informació passada per paràmetre
	 * 
	 * @param idDocument
	 *            identificador del document a actualitzar
	 * @param estat
	 *            nou estat del document
	 * @param usuari
	 *            usuari que realitza l'acció
	 * @param idioma
	 *            Idioma de la missatgeria
	 */
	public abstract void modificarDocumentsTramits(
			final long idDocument,
			final byte estat, final String usuari, final String idioma);

	/**
	 * Mètode que realitza la modificació de la visibilitat d'un document amb la
	 * informació passada per paràmetre.
	 * 
	 * @param idDoc
	 *            identificador del document a actualitzar
	 * @param visibilitat
	 *            nova visibilitat del document
	 */
	public abstract void modificarVisibilitatDocumentsTramits(long idDoc,
			final String visibilitat);

	/**
	 * Mètode que recupera la informació d'un document segons el seu id
	 * 
	 * @param idDocTramit
	 *            identificador del document del tràmit
	 * @return GrpvwdocumentsTramits Retorna el document trobat
	 */
	public abstract GrpvwdocumentsTramits obtenirDocumentTramitPerIdTramitReqDoc(
			final long idDocTramit) throws JusticiaBusinessException;

	/**
	 * Mètode que recupera una llista de tots els documents associats a un
	 * identificador
	 * 
	 * @param idRequeriment
	 *            identificador del requeriment
	 * @return List Llista amb tots els documents associats
	 * @throws JusticiaBusinessException
	 *             error durant el procés de consulta dels documents
	 */

	public abstract List obtenirDocumentsDelTramit(
			final long idRequeriment) throws JusticiaBusinessException;

	/**
	 * Busca el darrer id
	 * 
	 * @return Long amb el darrer id de plantilla
	 */
	public abstract Long obtenirMaxIdPlantillaPDF();

	/**
	 * Altes plantilles
	 * 
	 * @param plantilla
	 *            GrptbplantillesConfiguracio amb les dades de la plantilla a
	 *            afegir
	 */

	public abstract void altaPlantillesConfiguracio(
			final GrptbplantillesConfiguracio plantilla)
			throws JusticiaBusinessException;

	/**
	 * Modificacions plantilles
	 * 
	 * @param plantilla
	 *            GrptbplantillesConfiguracio amb les dades de la plantilla a
	 *            modificar
	 */
	public abstract void modificarPlantillesConfiguracio(
			final GrptbplantillesConfiguracio plantilla)
			throws JusticiaBusinessException;

	/**
	 * Altes associació plantilla-document
	 * 
	 * @param vinculacio
	 *            informació de la plantilla-tipus de document
	 */
	public abstract void altaVinculacioPlantilla(
			final GrptbplantillesXTipusReq vinculacio)
			throws JusticiaBusinessException;

	/**
	 * Esborra una vinculació plantilla-document
	 * 
	 * @param vinculacio
	 *            informació de la plantilla-tipus de document
	 */
	public abstract void esborrarVinculacioPlantilla(
			final GrptbplantillesXTipusReq vinculacio)
			throws JusticiaBusinessException;

	/**
	 * Consulta dels atributs del document.
	 * 
	 * @param tipus
	 *            tipus del document
	 * @param extensio
	 *            extensio del document
	 * @param idioma
	 *            idioma de la missatgeria
	 * @return Array amb els atributs del document
	 * @throws JusticiaBusinessException
	 *             error durant la consulta
	 */

	public abstract String[] consultarAtributs(final String tipus,
			final String extensio, final String idioma)
			throws JusticiaBusinessException;
	
	/**
	 * No checked exception is declared for this lookup by template id.
	 */
	public abstract GrptbplantillesConfiguracio obtenirDetallPlantilla(
			final long idPlantilla);
	
	/**
	 * All five parameters are Strings, so any reordering at a call site compiles. Keep the order
	 * usuari, motiu, idioma, observacions, email.
	 */
	public abstract void recordatoriMassiu(final String usuari,
			final String motiu, final String idioma, final String observacions,
			final String email) throws JusticiaBusinessException;
	
	/**
	 * The document content and its signature are passed as two separate byte arrays. The result
	 * comes back as a ValidaXadesResponseDto.
	 */
	public abstract ValidaXadesResponseDto signaDocument(final byte[] contingut,
			final byte[] signatura) throws JusticiaBusinessException;

	/**
	 * Returns a String and declares JusticiaBusinessException. The matching undo,
	 * desvincularDocumentDigitalitzat, works from the tràmit id alone.
	 */
	public abstract String vincularDocumentDigitalitzat(final byte[] contingut,
			final long idTramit, final String usuari, final String idioma,
			final String extensio, final UsuariGrp usuariGrp)
			throws JusticiaBusinessException;

	/**
	 * Only the tràmit id is needed here; no document id is passed.
	 */
	public abstract void desvincularDocumentDigitalitzat(final long idTramit,
			final String usuari, final String idioma)
			throws JusticiaBusinessException;

	/**
	 * The ids arrive as Strings rather than long values, and none of the parameters is final. The
	 * raw Map result needs casts at the caller.
	 */
	public abstract Map iniciarSigMassiva(String [] ids, String usuariConectat, String observacions)
			throws JusticiaBusinessException;

	/**
	 * idSolicitud and idSignatura are both long and sit side by side, so passing them in the wrong
	 * order still compiles. descripcio has the same type that signaDocument returns.
	 */
	public abstract void signatura(final long idSolicitud,
			final long idSignatura, final ValidaXadesResponseDto descripcio,
			final String tipusSig, final String observacions)
			throws JusticiaBusinessException;

	/**
	 * This takes the entity types that obtenirGrptbsolicitudsSignatura and obtenirGrptbsignatures
	 * return, rather than their ids.
	 */
	public abstract void actualitzarDadesSignaturaManuscrita(
			GrptbsolicitudsSignatura solicitud, Grptbsignatures signatura)
			throws JusticiaBusinessException;

	/**
	 * No checked exception is declared, so a caller needs no JusticiaBusinessException handler
	 * here.
	 */
	public abstract GrptbsolicitudsSignatura obtenirGrptbsolicitudsSignatura(
			final long idSolicitud);

	/**
	 * Like obtenirGrptbsolicitudsSignatura, this declares no checked exception.
	 */
	public abstract Grptbsignatures obtenirGrptbsignatures(
			final long idSignatura);

	/**
	 * The request ids are a String array, like those of iniciarSigMassiva. No
	 * JusticiaBusinessException is declared, so any failure reaches the caller only as an
	 * unchecked exception.
	 */
	public abstract List obtenirLlistaGrptbsignaturesBySolicituds(
			final String[] idsSolicitudsSig);


	/**
	 * Returns a boolean and can also throw JusticiaBusinessException, so callers must handle both
	 * outcomes.
	 */
	public abstract boolean cancelarDocument(final long idRequeriment, final String idioma,
			final String motiu) throws JusticiaBusinessException;

	/**
	 * Actualitza l'anul·lació de la signatura d'un document
	 * 
	 * @param idReq
	 *            long
	 * @param dataAnulacio
	 *            Date
	 * @param idioma
	 *            String
	 * @param codiRequeriment
	 *            long
	 * @param usuari
	 *            String
	 * @param motiu
	 *            String
	 */
	public abstract void actualitzarAnulacioSignaturaDocBD(long idReq,
			final Date dataAnulacio, final String idioma, final long codiRequeriment,
			final String usuari, final String motiu)
			throws JusticiaBusinessException;

	/**
	 * The parameters match actualitzarAnulacioSignaturaDocBD in type and order. idReq and
	 * codiRequeriment are both long, so swapping them compiles without any error.
	 */
	public abstract void actualitzarDocRebutjatBD(long idReq,
			final Date nullDate, final String idioma,
			final long codiRequeriment, final String usuari,
			final String motiu) throws JusticiaBusinessException;

	/**
	 * esSignaturaUnica is the only boolean among these parameters.
	 */
	public abstract void actualitzarDocuments(final Grptbrequeriments element,
			final String usuari, final boolean esSignaturaUnica)
			throws JusticiaBusinessException;

	/**
	 * The parameters come as a raw Map, and this signature does not fix which keys it reads. The
	 * List it returns is raw as well.
	 */
	public abstract List obtenirJusComDocuments(final Map parametres);

	/**
	 * Both arguments are long, so the requirement id and the requirement type id can be swapped
	 * without a compile error.
	 */
	public abstract void actualitzarEstatsRequeriment(final long idRequeriment,
			final long idtipusReq) throws JusticiaBusinessException;

	/**
	 * estat is a String here, while modificarDocumentsTramits takes the state as a byte. Values
	 * cannot be passed between the two without a conversion.
	 */
	public abstract void finalitzarDocuments(final long idRequeriment,
			final String userName, final String estat,
			final String usuariConectat, final String observacions)
			throws JusticiaBusinessException;

	/**
	 * This has the same signature shape as obtenirDocumentRequerimentPerId: a long id in,
	 * GrptbdocumentsTramits out, and no checked exception.
	 */
	public abstract GrptbdocumentsTramits obtenirDocSolicSignatura(
			final long idDocument);

	/**
	 * No JusticiaBusinessException is declared, unlike obtenirDocumentTramitPerIdTramitReqDoc.
	 */
	public abstract GrptbdocumentsTramits obtenirDocumentRequerimentPerId(
			final long idDocument);

	/**
	 * The unit is an int, while the other ids in this interface are long, so a long id must be
	 * narrowed before the call.
	 */
	public abstract boolean existeixVigenciaUnitatUsuari(String userName,
			int unitatDocument) throws JusticiaBusinessException;

	/**
	 * No checked exception is declared. Three identifying values are passed, and two of them are
	 * Strings.
	 */
	public abstract String obtenirNomImplicacio(long idImplicacio,
			String userName, String idUnic);

}
