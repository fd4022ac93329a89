/*
 * Adds a long idtipusReq, defaulting to zero, to every field inherited from GrptbdocumentsTramits.
 */
package cat.gencat.justicia.grp.model.ext;

public class GrpvwdocumentsTramits extends GrptbdocumentsTramits {
	private long idtipusReq;

	public long getIdtipusReq() { return idtipusReq; }
	public void setIdtipusReq(final long idtipusReq) { this.idtipusReq = idtipusReq; }
}
