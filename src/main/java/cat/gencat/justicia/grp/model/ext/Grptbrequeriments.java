/*
 * Mutable bean of three long ids, id, idTramit and idtipusReq; each defaults to zero, so an unset
 * id cannot be told apart from a stored zero.
 */
package cat.gencat.justicia.grp.model.ext;

public class Grptbrequeriments {
	private long id;
	private long idTramit;
	private long idtipusReq;

	public long getId() { return id; }
	public void setId(final long id) { this.id = id; }
	public long getIdTramit() { return idTramit; }
	public void setIdTramit(final long idTramit) { this.idTramit = idTramit; }
	public long getIdtipusReq() { return idtipusReq; }
	public void setIdtipusReq(final long idtipusReq) { this.idtipusReq = idtipusReq; }
}
