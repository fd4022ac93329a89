/*
 * Mutable bean holding a single int, unitat, defaulting to zero.
 */
package cat.gencat.justicia.grp.model;

public class UsuariGrp {
	private int unitat;

	public int getUnitat() { return unitat; }
	public void setUnitat(final int unitat) { this.unitat = unitat; }
}
