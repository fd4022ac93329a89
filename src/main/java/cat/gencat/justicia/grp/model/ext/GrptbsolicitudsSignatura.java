/*
 * Mutable bean with two long ids and three strings, accessed only through plain getters and
 * setters.
 */
package cat.gencat.justicia.grp.model.ext;

public class GrptbsolicitudsSignatura {
	private long id;
	private long idDocument;
	private String usuari;
	/**
	 * Here estat is a free-form String, unlike the byte estat of GrptbdocumentsTramits, and any
	 * value, including null, is accepted.
	 */
	private String estat;
	private String observacions;

	public long getId() { return id; }
	public void setId(final long id) { this.id = id; }
	public long getIdDocument() { return idDocument; }
	public void setIdDocument(final long idDocument) { this.idDocument = idDocument; }
	public String getUsuari() { return usuari; }
	public void setUsuari(final String usuari) { this.usuari = usuari; }
	public String getEstat() { return estat; }
	public void setEstat(final String estat) { this.estat = estat; }
	public String getObservacions() { return observacions; }
	public void setObservacions(final String observacions) { this.observacions = observacions; }
}
