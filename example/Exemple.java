/*
 * Parses a small office-style markup string into a node tree and counts its paragraphs. It then
 * picks the first paragraph whose style attribute is exactly "Corps" and prints its plain-text,
 * HTML and label forms. Last, it marks that paragraph's span for evaluation and prints the
 * attributes of the span and its parent.
 */
import java.util.ArrayList;

import cXML.node;

public class Exemple {
	public static void main(String[] args) {
		String code = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<office:text>\n"
				+ "<text:p text:style-name=\"Titre\">Rapport annuel</text:p>\n"
				+ "<text:p text:style-name=\"Corps\">Ventes<text:tab/>en hausse de <text:span>12 %</text:span> cette annee</text:p>\n"
				+ "<text:p text:style-name=\"Corps\">Suite du texte</text:p>\n"
				+ "</office:text>";
		node racine = new node(code);

		ArrayList<node> paragraphes = racine.retourneEnfantsByName("text:p", new ArrayList<node>());
		System.out.println("Paragraphes : " + paragraphes.size());

		node corps = racine.retourneFirstNodeByNameAndAttributValueExactStrict("text:p", "text:style-name", "Corps");
		System.out.println("Texte : " + corps.retourneLesContenusEnfants(""));
		System.out.println("HTML : " + corps.retourneLesContenusEnfants2(""));
		System.out.println("Etiquette : " + corps.toString());

		node span = corps.retourneFirstEnfantsByName("text:span");
		// As the tests show, this also sets evaluer to "true" on every ancestor, so the parent
		// printed next carries it too.
		span.evaluerTrue();
		System.out.println("Attributs du span : " + span.getAttributs());
		System.out.println("Attributs de son parent : " + span.getParent().getAttributs());
	}
}
