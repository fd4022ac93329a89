package cat.gencat.justicia.grp.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Interface local home de l'EJB GRPDocumentsEJB.
 * 
 */
public interface GRPDocumentsEJBLocalHome extends EJBLocalHome {

	/**
	 * Crea l'EJB GRPDocumentsEJB de manera local.
	 * 
	 * @throws CreateException
	 *             error en la creació de l'EJB
	 */
	public abstract GRPDocumentsEJBLocal create() throws CreateException;

}
