/*
 * Mutable bean pairing a long id with two strings, nom and ruta; the strings stay null until set,
 * and nothing is checked.
 */
package cat.gencat.justicia.grp.model.ext;

public class GrptbplantillesConfiguracio {
	private long id;
	private String nom;
	private String ruta;

	public long getId() { return id; }
	public void setId(final long id) { this.id = id; }
	public String getNom() { return nom; }
	public void setNom(final String nom) { this.nom = nom; }
	public String getRuta() { return ruta; }
	public void setRuta(final String ruta) { this.ruta = ruta; }
}
