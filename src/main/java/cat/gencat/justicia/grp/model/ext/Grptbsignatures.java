/*
 * Mutable bean with two long ids and four strings, each reached through a plain getter and setter
 * with no validation or copying.
 */
package cat.gencat.justicia.grp.model.ext;

public class Grptbsignatures {
	private long id;
	private long idSolicitud;
	/**
	 * The string fields default to null rather than empty, so code reading an unset tipus,
	 * signant, descripcio or observacions must handle null.
	 */
	private String tipus;
	private String signant;
	private String descripcio;
	private String observacions;

	public long getId() { return id; }
	public void setId(final long id) { this.id = id; }
	public long getIdSolicitud() { return idSolicitud; }
	public void setIdSolicitud(final long idSolicitud) { this.idSolicitud = idSolicitud; }
	public String getTipus() { return tipus; }
	public void setTipus(final String tipus) { this.tipus = tipus; }
	public String getSignant() { return signant; }
	public void setSignant(final String signant) { this.signant = signant; }
	public String getDescripcio() { return descripcio; }
	public void setDescripcio(final String descripcio) { this.descripcio = descripcio; }
	public String getObservacions() { return observacions; }
	public void setObservacions(final String observacions) { this.observacions = observacions; }
}
