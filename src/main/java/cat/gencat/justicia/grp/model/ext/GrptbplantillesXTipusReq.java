/*
 * Mutable bean holding two long ids, idPlantilla and idtipusReq, each zero until set; the setters
 * accept any value, including negatives.
 */
package cat.gencat.justicia.grp.model.ext;

public class GrptbplantillesXTipusReq {
	private long idPlantilla;
	private long idtipusReq;

	public long getIdPlantilla() { return idPlantilla; }
	public void setIdPlantilla(final long idPlantilla) { this.idPlantilla = idPlantilla; }
	public long getIdtipusReq() { return idtipusReq; }
	public void setIdtipusReq(final long idtipusReq) { this.idtipusReq = idtipusReq; }
}
