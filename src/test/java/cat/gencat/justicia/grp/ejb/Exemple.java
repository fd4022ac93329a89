package cat.gencat.justicia.grp.ejb;

import cat.gencat.justicia.grp.model.ext.*;

import java.nio.file.*;

import javax.naming.InitialContext;

/** Puja el fitxer args[0] al requeriment args[1] i n'escriu els documents. */
public class Exemple {

	public static void main(final String[] args) throws Exception {
		GRPDocumentsEJBLocal ejb = ((GRPDocumentsEJBLocalHome) new InitialContext().lookup("GRPDocumentsEJBLocalHome"))
				.create();
		Grptbrequeriments requeriment = new Grptbrequeriments();
		requeriment.setId(Long.parseLong(args[1]));
		Path fitxer = Paths.get(args[0]);
		System.out.println(ejb.docPujadaDocument(Files.readAllBytes(fitxer), requeriment, fitxer.getFileName().toString(),
				null, "exemple", "ca", null, null));
		for (Object document : ejb.obtenirDocumentsDelTramit(requeriment.getId())) {
			System.out.println(((GrpvwdocumentsTramits) document).getId() + " " + ((GrpvwdocumentsTramits) document).getNom());
		}
	}
}
