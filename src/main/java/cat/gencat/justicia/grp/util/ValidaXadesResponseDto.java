/*
 * Mutable result holder of a boolean flag and two strings.
 */
package cat.gencat.justicia.grp.util;

public class ValidaXadesResponseDto {
	/**
	 * Defaults to false, so a freshly built instance reads as not valid until setValida(true) is
	 * called.
	 */
	private boolean valida;
	private String signant;
	private String descripcio;

	public boolean isValida() { return valida; }
	public void setValida(final boolean valida) { this.valida = valida; }
	public String getSignant() { return signant; }
	public void setSignant(final String signant) { this.signant = signant; }
	public String getDescripcio() { return descripcio; }
	public void setDescripcio(final String descripcio) { this.descripcio = descripcio; }
}
