package cat.gencat.justicia.common.util;

/**
 * Error de negoci, amb el missatge en l'idioma de la missatgeria.
 */
public class JusticiaBusinessException extends Exception {

	public JusticiaBusinessException(final String missatge) {
		super(missatge);
	}
}
