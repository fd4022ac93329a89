/*
 * Mutable data holder with no logic: each field has a plain getter and setter with no validation,
 * and unset fields keep Java defaults, zero for the numbers and null for the strings and the
 * array.
 */
package cat.gencat.justicia.grp.model.ext;

public class GrptbdocumentsTramits {
	private long id;
	private long idRequeriment;
	private long idTramit;
	private String nom;
	private String extensio;
	private int unitat;
	private long revisio;
	/**
	 * Stored as a byte, so a caller passing an int must cast it, and values outside -128 to 127
	 * wrap; for example (byte) 200 becomes -56.
	 */
	private byte estat;
	private String visibilitat;
	private String motiu;
	private byte[] contingut;

	public long getId() { return id; }
	public void setId(final long id) { this.id = id; }
	public long getIdRequeriment() { return idRequeriment; }
	public void setIdRequeriment(final long idRequeriment) { this.idRequeriment = idRequeriment; }
	public long getIdTramit() { return idTramit; }
	public void setIdTramit(final long idTramit) { this.idTramit = idTramit; }
	public String getNom() { return nom; }
	public void setNom(final String nom) { this.nom = nom; }
	public String getExtensio() { return extensio; }
	public void setExtensio(final String extensio) { this.extensio = extensio; }
	public int getUnitat() { return unitat; }
	public void setUnitat(final int unitat) { this.unitat = unitat; }
	public long getRevisio() { return revisio; }
	public void setRevisio(final long revisio) { this.revisio = revisio; }
	public byte getEstat() { return estat; }
	public void setEstat(final byte estat) { this.estat = estat; }
	public String getVisibilitat() { return visibilitat; }
	public void setVisibilitat(final String visibilitat) { this.visibilitat = visibilitat; }
	public String getMotiu() { return motiu; }
	public void setMotiu(final String motiu) { this.motiu = motiu; }
	/**
	 * The array reference is stored and returned as is, with no copy, so changes made to the array
	 * after set or get show up in this object.
	 */
	public byte[] getContingut() { return contingut; }
	public void setContingut(final byte[] contingut) { this.contingut = contingut; }
}
