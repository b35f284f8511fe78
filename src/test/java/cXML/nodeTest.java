/*
 * JUnit 4 tests that fix the behaviour of the node tree. They cover parsing markup into elements,
 * attributes and text runs, and building comparison results. They also cover plain-text, HTML and
 * label output, search by name and attribute, navigation among parents and siblings, child edits,
 * deep cloning, evaluation marks and pruning, and swapping markers in attribute values. Each test
 * builds its own trees from strings, so the only shared state is the constant DOC, which is only
 * read.
 */
package cXML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class nodeTest {

	/**
	 * A three-level document used by several tests: a page with a marked master-page attribute
	 * holds two paragraphs, and a span splits the first paragraph's text into the runs "Un" and
	 * "trois".
	 */
	private static final String DOC = "<office:text><page style:master-page-name=\"Standard‽1\">"
			+ "<text:p text:style-name=\"P1\">Un<text:span>deux</text:span>trois</text:p>"
			+ "<text:p text:style-name=\"P2\">quatre</text:p></page></office:text>";

	/**
	 * Turns nodes into their element names in order, so a whole child list can be checked against
	 * Arrays.asList in one assertion.
	 */
	private static ArrayList<String> noms(ArrayList<node> nodes) {
		ArrayList<String> noms = new ArrayList<String>();
		for (node n : nodes) {
			noms.add(n.getNomElt());
		}
		return noms;
	}

	// Parse markup into a tree

	@Test
	public void parseLeTexteEnArbre() {
		node racine = new node(DOC);
		assertEquals("office:text", racine.getNomElt());
		node page = racine.getNodes().get(0);
		// The attribute value keeps its ‽ marker; parsing does not strip it.
		assertEquals("Standard‽1", page.getAttributs().get("style:master-page-name"));
		assertEquals(Arrays.asList("text:p", "text:p"), noms(page.getNodes()));
		// Text runs are stored per node and exclude child text: "deux" belongs to the span, which
		// leaves "Un" and "trois" on the paragraph.
		assertEquals(Arrays.asList("Un", "trois"), page.getNodes().get(0).getContenu());
	}

	@Test
	public void parseGardeLePremierJetonEtIgnoreLesBlancsEtLaDeclaration() {
		node a = new node("<a>x</a>");
		assertEquals("a", a.getNomElt());
		assertEquals(Arrays.asList("x"), a.getContenu());
		// Leading whitespace, an XML declaration and a comment before the root are each skipped,
		// and the input string serves as the failure message.
		for (String code : new String[] { "\n  <r><a/></r>", "<?xml version=\"1.0\"?>\n<r><a/></r>",
				"<!-- note --><r><a/></r>" }) {
			node r = new node(code);
			assertEquals(code, "r", r.getNomElt());
			assertEquals(code, Arrays.asList("a"), noms(r.getNodes()));
		}
		// An empty input gives a node flagged empty, not an exception.
		assertTrue(new node("").isVide());
	}

	@Test
	public void parseAttributsBalisesFermeesEtTexteEntrelace() {
		// Mixed content: the runs t1, t2 and t3 sit between three children, one attribute value
		// contains an equals sign, and p's text spans a newline.
		node r = new node("<r>t1<p a=\"v=1\" b=\"2\">x\ny</p>t2<q/>t3<s k=\"1\"/></r>");
		assertEquals(Arrays.asList("p", "q", "s"), noms(r.getNodes()));
		assertEquals(Arrays.asList("t1", "t2", "t3"), r.getContenu());
		node p = r.getNodes().get(0);
		assertEquals("v=1", p.getAttributs().get("a"));
		assertEquals("2", p.getAttributs().get("b"));
		// The newline inside p's text is dropped, so "x\ny" becomes "xy".
		assertEquals(Arrays.asList("xy"), p.getContenu());
		assertEquals("1", r.getNodes().get(2).getAttributs().get("k"));
		node vide = new node("<p><a/><b/>x</p>");
		// The missing text before a and before b is recorded as empty strings, which gives "", "",
		// "x".
		assertEquals(Arrays.asList("", "", "x"), vide.getContenu());
	}

	@Test
	public void parsePlusieursRacinesSousFichierAvecLeursParents() {
		// Two top-level elements are wrapped in a synthetic root named fichier, which is their
		// parent and the result of racineDuNode at any depth.
		node fichier = new node("<a>1</a> <b><c>2</c></b>");
		assertEquals("fichier", fichier.getNomElt());
		assertEquals(Arrays.asList("a", "b"), noms(fichier.getNodes()));
		node a = fichier.getNodes().get(0);
		node c = fichier.getNodes().get(1).getNodes().get(0);
		assertSame(fichier, a.getParent());
		// Sibling lookup works under the synthetic root, so b is a's next sibling.
		assertSame(fichier.getNodes().get(1), a.retourneLeNodeFrereApres());
		assertSame(fichier, c.racineDuNode());
		node racine = new node(DOC);
		node span = racine.getNodes().get(0).getNodes().get(0).getNodes().get(0);
		// With a single root, the parsed root itself is the parent of its children and the root
		// found from the span three levels down.
		assertSame(racine, racine.getNodes().get(0).getParent());
		assertSame(racine, span.racineDuNode());
	}

	// Build a comparison result

	@Test
	public void construitUnResultatDeComparaison() {
		// The eight-argument constructor takes the element name first. The other seven arguments
		// become the attributes resultat, attribut, valueStudent, valueSujet, niveau, point and
		// elt, in that order.
		node res = new node("text:p", "faux", "style", null, "P1", 2, 5, "para");
		assertEquals("text:p", res.getNomElt());
		assertEquals("faux", res.getAttributs().get("resultat"));
		assertEquals("style", res.getAttributs().get("attribut"));
		// A null student value is stored as the text "null", and the numbers 2 and 5 are stored as
		// "2" and "5".
		assertEquals("null", res.getAttributs().get("valueStudent"));
		assertEquals("P1", res.getAttributs().get("valueSujet"));
		assertEquals("2", res.getAttributs().get("niveau"));
		assertEquals("5", res.getAttributs().get("point"));
		assertEquals("para", res.getAttributs().get("elt"));
	}

	// Plain text of a node

	@Test
	public void texteBrutDuNode() {
		node p = new node("<text:p>Un<text:span>deux</text:span>trois</text:p>");
		// Plain text joins runs and child text in document order, with the marker [span] placed
		// before the span's content.
		assertEquals("Un[span]deuxtrois", p.retourneLesContenusEnfants(""));
	}

	@Test
	public void texteBrutMarqueursEtEtiquettes() {
		node p = new node("<text:p>a<text:tab/>b<text:s/>c<text:line-break/>d<text:date>1</text:date>"
				+ "<text:creator>x</text:creator><text:conditional-text>y</text:conditional-text>"
				+ "<draw:frame>f</draw:frame><text:database-display>z</text:database-display>e</text:p>");
		// Tab, text:s, line break, date, creator and conditional text each become a bracketed
		// marker and lose their contents. draw:frame and text:database-display add nothing at all.
		assertEquals("a[tab]b[text:s]c[text:line-break]d[text:date][text:creator][texte conditionnel]e",
				p.retourneLesContenusEnfants(""));
		node n = new node("<text:p>p. <text:page-number>3</text:page-number></text:p>");
		// A page number likewise gives its marker, not the digit 3.
		assertEquals("p. [text:page-number]", n.retourneLesContenusEnfants(""));
	}

	@Test
	public void texteBrutAjouteLeSautAutomatiqueDuParentSuivant() {
		node r = new node("<r><p>a<s>b</s></p><p><saut:automatique>c</saut:automatique>d</p></r>");
		// On the first p, the text "c" is pulled in from the saut:automatique element that opens
		// the next sibling p, but that sibling's "d" is not. Together with "ab" this gives "abc".
		assertEquals("abc", r.getNodes().get(0).retourneLesContenusEnfants(""));
	}

	// HTML text of a node

	@Test
	public void texteHtmlDuNode() {
		node p = new node("<text:p>a<text:line-break/>b</text:p>");
		// HTML output starts with <br>, and each line-break element adds another <br> between
		// runs.
		assertEquals("<br>a<br>b", p.retourneLesContenusEnfants2(""));
	}

	@Test
	public void texteHtmlTabulationTitreEtCadre() {
		node p = new node("<text:p>a<text:tab/>b</text:p>");
		// A tab becomes an empty span with the class tabulation.
		assertEquals("<br>a<span class=\"tabulation\"></span>b", p.retourneLesContenusEnfants2(""));
		node h = new node("<text:h>A<text:span>B</text:span>C<draw:frame>Z</draw:frame>D</text:h>");
		// In a heading, the first run is bold and the span's text stays plain. Each later run gets
		// the prefix "(titre) " and is wrapped in bold and underline. The frame's Z is dropped.
		assertEquals("<br><b>A</b>B(titre) <b><u>C</u></b>(titre) <b><u>D</u></b>", h.retourneLesContenusEnfants2(""));
	}

	// Tree label

	@Test
	public void etiquetteDuNode() {
		// The label is an HTML fragment: the element name in bold, then " * " and the node's text.
		assertEquals("<HTML><P><B>text:p</B> * bonjour</P></HTML>", new node("<text:p>bonjour</text:p>").toString());
	}

	@Test
	public void etiquetteSelonLeNom() {
		// For style:style and page, the last marker and what follows it are cut from the name:
		// "P1‽a‽b" gives "P1‽a", "P1‼b" gives "P1", and "Standard‽1" gives "Standard". A section
		// shows its text:name.
		assertEquals("<HTML><P><B>style:style</B> * P1‽a</P></HTML>",
				new node("<style:style style:name=\"P1‽a‽b\"/>").toString());
		assertEquals("<HTML><P><B>style:style</B> * P1</P></HTML>",
				new node("<style:style style:name=\"P1‼b\"/>").toString());
		assertEquals("<HTML><P><B>page</B> * Standard</P></HTML>",
				new node("<page style:master-page-name=\"Standard‽1\"/>").toString());
		assertEquals("<HTML><P><B>text:section</B> * S1</P></HTML>",
				new node("<text:section text:name=\"S1\"/>").toString());
		// Nineteen heading digits are cut to the first 14 plus " ...", while an 18-character list
		// item is shown whole.
		assertEquals("<HTML><P><B>text:h</B> * 12345678901234 ...</P></HTML>",
				new node("<text:h>1234567890123456789</text:h>").toString());
		assertEquals("<HTML><P><B>text:list-item</B> * 123456789012345678</P></HTML>",
				new node("<text:list-item>123456789012345678</text:list-item>").toString());
		// Default styles show their style:family, and number date styles show their style:name.
		assertEquals("<HTML><P><B>style:default-style</B> * paragraph</P></HTML>",
				new node("<style:default-style style:family=\"paragraph\"/>").toString());
		assertEquals("<HTML><P><B>number:date-style</B> * N1</P></HTML>",
				new node("<number:date-style style:name=\"N1\"/>").toString());
		// An element with no text and no labelled attribute yields only the opening bold tag and
		// its name.
		assertEquals("<HTML><P><B>office:body</P></HTML>", new node("<office:body/>").toString());
	}

	// Find descendants by name

	@Test
	public void trouveLesDescendantsParNom() {
		node racine = new node(DOC);
		// The search walks all descendants, appends matches to the list passed in and returns that
		// list.
		ArrayList<node> paras = racine.retourneEnfantsByName("text:p", new ArrayList<node>());
		assertEquals(2, paras.size());
		assertEquals("P2", paras.get(1).getAttributs().get("text:style-name"));
	}

	@Test
	public void rechercheParNomRepetitionsEtAbsence() {
		node racine = new node(DOC);
		ArrayList<node> liste = racine.retourneEnfantsByName("text:p", new ArrayList<node>());
		// Passing the already filled list back to retourneEnfantsByName keeps its size at 2,
		// whereas retourneLesEnfantsByName appends both paragraphs again and reaches 4.
		assertEquals(2, racine.retourneEnfantsByName("text:p", liste).size());
		assertEquals(4, racine.retourneLesEnfantsByName("text:p", liste).size());
		node span = racine.retourneFirstEnfantsByName("text:span");
		assertEquals(Arrays.asList("deux"), span.getContenu());
		// The first-match search returns an empty node, not null, for a missing name, and both
		// boolean checks return false.
		assertTrue(racine.retourneFirstEnfantsByName("absent").isVide());
		assertTrue(racine.retourneEnfantsByNameExist("text:span"));
		assertFalse(racine.retourneEnfantsByNameExist("absent"));
		assertTrue(racine.containElementByName("text:span"));
		assertFalse(racine.containElementByName("absent"));
		// Returns the first text:p that contains a text:span, here the first paragraph, or null if
		// no paragraph contains the named element.
		assertSame(liste.get(0), racine.retourneFirstEnfantsByNameNode1ContainNameNode2("text:p", "text:span"));
		assertNull(racine.retourneFirstEnfantsByNameNode1ContainNameNode2("text:p", "absent"));
		// retourneNode matches by identity: the same span object is found, but a freshly parsed
		// span with equal content is not.
		assertSame(span, racine.retourneNode(span));
		assertNull(racine.retourneNode(new node("<text:span>deux</text:span>")));
	}

	// Find by attribute value

	@Test
	public void trouveParValeurDAttribut() {
		node racine = new node(DOC);
		// Filters by element name and exact attribute value and appends matches to the given list;
		// only the P2 paragraph qualifies.
		ArrayList<node> trouves = racine.retourneEnfantsByNameAndValueAttribut("text:p", "text:style-name", "P2",
				new ArrayList<node>());
		assertEquals(1, trouves.size());
		assertEquals(Arrays.asList("quatre"), trouves.get(0).getContenu());
	}

	@Test
	public void comparaisonsDesValeursDAttribut() {
		node r = new node("<r><p n=\"Intro 1\"/><p n=\"Chapitre-Deux\"/></r>");
		node chapitre = r.getNodes().get(1);
		// The loose match ignores case and punctuation and works in both directions of
		// containment. "CHAPITRE" lies inside "Chapitre-Deux", and "chapitre deux" lies inside "le
		// chapitre deux, suite".
		assertSame(chapitre, r.retourneFirstNodeByNameAndAttributValue("p", "n", "CHAPITRE"));
		assertSame(chapitre, r.retourneFirstNodeByNameAndAttributValue("p", "n", "le chapitre deux, suite"));
		// Exact compares the whole value after the same normalising, so "chapitre deux" matches
		// but "chapitre" alone does not.
		assertSame(chapitre, r.retourneFirstNodeByNameAndAttributValueExact("p", "n", "chapitre deux"));
		assertNull(r.retourneFirstNodeByNameAndAttributValueExact("p", "n", "chapitre"));
		// ExactStrict needs the literal value, with hyphen and case, so the normalised form gives
		// null.
		assertSame(chapitre, r.retourneFirstNodeByNameAndAttributValueExactStrict("p", "n", "Chapitre-Deux"));
		assertNull(r.retourneFirstNodeByNameAndAttributValueExactStrict("p", "n", "chapitre deux"));
		// retourneFirstNodeStyleByValueAttribut also needs the full literal value here: "Chapitre"
		// alone gives null.
		assertSame(chapitre, r.retourneFirstNodeStyleByValueAttribut("p", "n", "Chapitre-Deux"));
		assertNull(r.retourneFirstNodeStyleByValueAttribut("p", "n", "Chapitre"));
	}

	@Test
	public void rechercheParAttributAutourDuNode() {
		node racine = new node("<r><sec titre=\"oui\"><p n=\"a\"><s/></p></sec></r>");
		node sec = racine.getNodes().get(0);
		// Returns the first sec holding a p whose n attribute matches "A" despite the case
		// difference.
		assertSame(sec, racine.retourneFirstNodeByNameContainsNodeByNameAndAttributValue("sec", "p", "n", "A"));
		node s = sec.getNodes().get(0).getNodes().get(0);
		// Climbs from s to the first ancestor that has the attribute, or null when none has it.
		assertSame(sec, s.retourneParentAyantLAttribut("titre"));
		assertNull(s.retourneParentAyantLAttribut("absent"));
		node page = new node("<page><text:p id=\"1\"/><text:p/><text:p id=\"2\"/><x id=\"3\"/></page>");
		// Called on the middle child, this lists, in order, the same-level text:p siblings that
		// have id. The text:p without id and the x element with id are both left out.
		ArrayList<node> avecId = page.getNodes().get(1).retourneTousLesNodesDeCeNiveauQuiOnAttribut("text:p", "id");
		assertEquals(2, avecId.size());
		assertSame(page.getNodes().get(0), avecId.get(0));
		assertSame(page.getNodes().get(2), avecId.get(1));
	}

	// Navigate

	@Test
	public void navigueDansLArbre() {
		node racine = new node("<structurepage><page><a/><b><c/></b><d/></page></structurepage>");
		node page = racine.getNodes().get(0);
		node b = page.getNodes().get(1);
		node c = b.getNodes().get(0);
		assertSame(page, b.getParent());
		assertSame(racine, c.racineDuNode());
		// retourneParentByNameNode climbs to the nearest ancestor with the given name.
		// retourneNodePage and retourneNodeStructurePage give the page and structurepage
		// ancestors.
		assertSame(page, c.retourneParentByNameNode("page"));
		assertSame(page, c.retourneNodePage());
		assertSame(racine, c.retourneNodeStructurePage());
		// The root has no page ancestor, so the result is null.
		assertNull(racine.retourneNodePage());
		assertSame(page.getNodes().get(0), b.retourneLeNodeFrereAvant());
		assertSame(page.getNodes().get(2), b.retourneLeNodeFrereApres());
		// At either end of the sibling list, the neighbour lookups return null.
		assertNull(page.getNodes().get(0).retourneLeNodeFrereAvant());
		assertNull(page.getNodes().get(2).retourneLeNodeFrereApres());
		assertEquals(Integer.valueOf(1), b.retourneIndexDuNode());
		// The returned sibling list is the parent's own child list object, not a copy.
		assertSame(page.getNodes(), b.retourneTousLesFreres());
		assertTrue(page.getNodes().get(0).isFirstChildNode());
		assertFalse(b.isFirstChildNode());
		assertTrue(page.getNodes().get(2).isLastChildNode());
		assertFalse(b.isLastChildNode());
		// chemin lists names from the node up to the root, separated by single spaces.
		assertEquals("c b page structurepage", c.chemin());
	}

	// Edit the tree

	@Test
	public void modifieLArbre() {
		node r = new node("<r><a/><b/></r>");
		node z = new node("<z/>");
		// Adding the same node a second time, or adding null, leaves the child list unchanged.
		r.addNode(z);
		r.addNode(z);
		r.addNode((node) null);
		assertEquals(Arrays.asList("a", "b", "z"), noms(r.getNodes()));
		// Removal goes by the node object that is passed in.
		r.supprimeNodeEnfant(z);
		assertEquals(Arrays.asList("a", "b"), noms(r.getNodes()));
	}

	@Test
	public void insertionDeplacementEtAjout() {
		node vide = new node();
		// Inserting at index 0 into a node with no children works.
		vide.insertNodeEnfant(new node("<z/>"), 0);
		assertEquals(Arrays.asList("z"), noms(vide.getNodes()));
		node r = new node("<r><a/><b/><c/></r>");
		// Out-of-range indexes are clamped: 9 appends at the end and -3 inserts at the front.
		r.insertNodeEnfant(new node("<z/>"), 9);
		r.insertNodeEnfant(new node("<y/>"), -3);
		assertEquals(Arrays.asList("y", "a", "b", "c", "z"), noms(r.getNodes()));
		// Moving the first child up or the last child down changes nothing. Moving b up gives y b
		// a c z, and then moving y down from the front gives b y a c z.
		r.upNodeEnfant(r.getNodes().get(0));
		r.downNodeEnfant(r.getNodes().get(4));
		r.upNodeEnfant(r.getNodes().get(2));
		r.downNodeEnfant(r.getNodes().get(0));
		assertEquals(Arrays.asList("b", "y", "a", "c", "z"), noms(r.getNodes()));
		ArrayList<node> deux = new ArrayList<node>(Arrays.asList(r.getNodes().get(0), new node("<w/>")));
		// The list add skips b, which is already a child, and appends w; addNodeEnfants then
		// appends v.
		r.addNode(deux);
		r.addNodeEnfants(new node("<v/>"));
		assertEquals(Arrays.asList("b", "y", "a", "c", "z", "w", "v"), noms(r.getNodes()));
		node source = new node("<q k=\"1\">texte<e/></q>");
		// ajouteEnfant appends a copy, so adding text to the copy leaves the source's text
		// unchanged.
		r.ajouteEnfant(source);
		node copie = r.getNodes().get(7);
		assertNotSame(source, copie);
		assertEquals("q", copie.getNomElt());
		assertEquals("1", copie.getAttributs().get("k"));
		assertEquals(Arrays.asList("texte"), copie.getContenu());
		copie.addContenu("u");
		assertEquals(Arrays.asList("texte"), source.getContenu());
	}

	@Test
	public void suppressionsEtContenu() {
		node p = new node("<p k=\"1\">a<x/>b<y><x/></y>c</p>");
		// Every x is removed, including the one nested in y. Removing the direct child also merges
		// the runs around it, so "a" and "b" become "ab".
		p.supprimeTousLesNodesEnfantWithThisName("x");
		assertEquals(Arrays.asList("y"), noms(p.getNodes()));
		assertEquals(Arrays.asList("ab", "c"), p.getContenu());
		assertTrue(p.getNodes().get(0).getNodes().isEmpty());
		p.supprimeAttribut("k");
		assertTrue(p.getAttributs().isEmpty());
		node y = p.getNodes().get(0);
		// supprimeTousLesNodesParents returns a node whose parent link is cleared.
		assertNull(y.supprimeTousLesNodesParents().getParent());
		// supprimeTousLesEnfants returns a node with an empty child list.
		assertTrue(p.supprimeTousLesEnfants().getNodes().isEmpty());
		p.addContenu("d");
		// HTML content is stored with < and > written as --I and --S, so "<b>e</b>" becomes
		// "--Ib--Se--I/b--S".
		p.addContenuCodeHTML("<b>e</b>");
		assertEquals(Arrays.asList("ab", "c", "d", "--Ib--Se--I/b--S"), p.getContenu());
	}

	@Test
	public void cloneCopieLesEnfantsATouteProfondeur() throws CloneNotSupportedException {
		node r = new node("<r><a><b/></a></r>");
		// clone copies children at every depth and makes the copy the parent of its copied
		// children. The copy shares no attributes or text with the source, as the checks after
		// each change show.
		node copie = r.clone();
		assertNotSame(r.getNodes().get(0), copie.getNodes().get(0));
		assertNotSame(r.getNodes().get(0).getNodes().get(0), copie.getNodes().get(0).getNodes().get(0));
		assertEquals("b", copie.getNodes().get(0).getNodes().get(0).getNomElt());
		copie.getNodes().get(0).getNodes().get(0).evaluerTrue();
		copie.addContenu("t");
		assertSame(copie, copie.getNodes().get(0).getParent());
		assertNull(r.getNodes().get(0).getAttributs().get("evaluer"));
		assertNull(r.getAttributs().get("evaluer"));
		assertTrue(r.getContenu().isEmpty());
	}

	// Mark for evaluation

	@Test
	public void evaluerTrueMarqueLeNodeEtSesAncetres() {
		node racine = new node(DOC);
		node span = racine.retourneFirstEnfantsByName("text:span");
		// evaluerTrue sets evaluer to "true" on the node and on every ancestor up to the root, but
		// not on siblings such as the second paragraph.
		span.evaluerTrue();
		assertTrue(span.isEvaluate());
		assertEquals("true", span.getParent().getAttributs().get("evaluer"));
		assertEquals("true", racine.getAttributs().get("evaluer"));
		assertNull(racine.getNodes().get(0).getNodes().get(1).getAttributs().get("evaluer"));
	}

	@Test
	public void marquesDEvaluationEtTitres() {
		node r = new node("<r><a><b>x‽</b></a></r>");
		node a = r.getNodes().get(0);
		// After setLevel(1), evaluerTrue leaves addmenu "true" and evaluerFalse leaves it "false".
		a.setLevel(1);
		a.evaluerTrue();
		assertEquals("true", a.getAttributs().get("addmenu"));
		// isChildEvaluate is true on r because one of its descendants is marked.
		assertTrue(r.isChildEvaluate());
		a.evaluerFalse();
		assertEquals("false", a.getAttributs().get("addmenu"));
		assertFalse(a.isEvaluate());
		// The AllChild variants mark the whole subtree; after evaluerAllChildFalse, no descendant
		// of r counts as evaluated.
		r.evaluerAllChildTrue();
		assertTrue(a.getNodes().get(0).isEvaluate());
		r.evaluerAllChildFalse();
		assertFalse(r.isChildEvaluate());
		a.addMenu(true);
		a.titre("t");
		a.titre2("t2");
		a.titre3("t3");
		// Setting titre1 last removes the titre, titre2 and titre3 set before it. titre3(null)
		// adds nothing and keeps titre1. poids and saut store their values as text.
		a.titre1("t1");
		a.titre3(null);
		a.poids(2.5);
		a.saut(false);
		assertEquals("true", a.getAttributs().get("addmenu"));
		assertEquals("t1", a.getAttributs().get("titre1"));
		assertNull(a.getAttributs().get("titre"));
		assertNull(a.getAttributs().get("titre2"));
		assertNull(a.getAttributs().get("titre3"));
		assertEquals("2.5", a.getAttributs().get("poids"));
		assertEquals("false", a.getAttributs().get("saut"));
		// contenuEvaluer is true on b, whose text holds the ‽ marker, and false on a, which has no
		// text of its own.
		assertTrue(a.getNodes().get(0).contenuEvaluer());
		assertFalse(a.contenuEvaluer());
	}

	// Keep the evaluated part

	@Test
	public void garderLaPartieEvaluee() {
		node r = new node("<r><a/><d/></r>");
		r.getNodes().get(0).evaluerTrue();
		// Unmarked nodes are removed, while a, marked by evaluerTrue, stays.
		r.supprimeTousLesNodesEvaluerFalseOuNull();
		assertEquals(Arrays.asList("a"), noms(r.getNodes()));
	}

	@Test
	public void regleDeSuppressionDesNodesNonEvalues() {
		// a is marked false yet kept because its child b is marked true. c and e, marked false,
		// and d, unmarked, are removed. The setting element is kept along with its unmarked child
		// s.
		node r = new node("<r><a><b/><c/></a><d/><e/><setting><s/></setting></r>");
		node a = r.getNodes().get(0);
		a.getNodes().get(0).evaluerTrue();
		a.evaluerFalse();
		a.getNodes().get(1).evaluerFalse();
		r.getNodes().get(2).evaluerFalse();
		r.supprimeTousLesNodesEvaluerFalseOuNull();
		assertEquals(Arrays.asList("a", "setting"), noms(r.getNodes()));
		assertEquals(Arrays.asList("b"), noms(a.getNodes()));
		assertEquals(Arrays.asList("s"), noms(r.getNodes().get(1).getNodes()));
	}

	// Swap the markers

	@Test
	public void echangeLesMarqueursDansLeSousArbre() {
		node r = new node("<r n=\"a‽1\"><p s=\"b‽2\" t=\"c\"/></r>");
		// The first call turns each ‽ into ‼ in attribute values across the whole subtree and
		// leaves values without a marker unchanged; the second call turns them back.
		r.changeLesCodesEvaluateursVersCodeATraversAnalyseStyle();
		assertEquals("a‼1", r.getAttributs().get("n"));
		assertEquals("b‼2", r.getNodes().get(0).getAttributs().get("s"));
		assertEquals("c", r.getNodes().get(0).getAttributs().get("t"));
		r.changeLesCodesEvaluateursVersCodeEvaluateurDirect();
		assertEquals("a‽1", r.getAttributs().get("n"));
		assertEquals("b‽2", r.getNodes().get(0).getAttributs().get("s"));
	}
}
