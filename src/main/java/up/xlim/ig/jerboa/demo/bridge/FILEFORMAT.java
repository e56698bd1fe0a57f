package up.xlim.ig.jerboa.demo.bridge;

/**
 * Formats de fichier lus par ViewerBridgeCLI ; AUTO choisit d'apres l'extension.
 */
public enum FILEFORMAT {
	/**
	 * AUTO never reaches the readers: loadFile replaces it by OBJ or OFF, or refuses the file.
	 */
	AUTO, OBJ, OFF
}
