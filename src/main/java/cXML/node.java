/*
 * Holds one element of a parsed markup tree: its name, an attribute table, an ordered list of
 * child nodes, a list of text slots interleaved with those children, and a link to its parent. The
 * String constructor splits the markup into tokens with regular expressions and keeps a working
 * list used as a stack: text goes to the nearest open node, and a closing tag moves the closed
 * nodes above its opener into that opener as children. Once parsing ends, the children lists are
 * put back into document order and parent links are set. Most other methods walk this shared tree,
 * either down through the children lists (searching, marking, pruning, rendering text) or up
 * through parent links (ancestors, siblings, path). Sibling and ancestor queries give correct
 * answers only while parent links agree with the children lists, so a node added or replaced by
 * hand needs setParent.
 */
package cXML;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class node implements Cloneable {

	private String nomElt = "";
	/**
	 * During parsing, true once the node's closing tag has been seen or the tag was self-closing;
	 * only nodes still false can receive text or become the target of a closing tag.
	 */
	private boolean close = false;
	/**
	 * isHasAttributs reads the table size and ignores this flag.
	 */
	private boolean hasAttributs = false;
	/**
	 * getNbrAttributs and getNbrEnfants recompute these two counts from the table and the list
	 * each time they are called.
	 */
	private int NbrAttributs = 0;
	private int NbrEnfants = 0;
	private ArrayList<node> Nodes = new ArrayList<node>();
	private Dictionary<String, String> attributs = new Hashtable<String, String>();
	/**
	 * Slot 0 holds the text before the first child and slot i+1 the text after child i, so a node
	 * with n children uses at most n+1 slots.
	 */
	private ArrayList<String> contenu = new ArrayList<String>();
	private String contenudetouslesenfants = "";
	/**
	 * The parser sets this to 0; the evaluer methods write addmenu only when it is 1, which
	 * requires a call to setLevel.
	 */
	private int level = 0;
	/**
	 * Set by PlaceLePere after parsing and by clone; null on a root or a detached node.
	 */
	private node parent = null;

	public node() {

	}

	/**
	 * Builds a comparison result node whose attributes are stored under fixed keys. A null
	 * valueStudent is stored as the text "null". The other String arguments must not be null,
	 * because Hashtable rejects null values.
	 */
	public node(String namenode, String resultatcompare, String attributSujet, String valueStudent, String valueSujet,
			Integer niveau, Integer point, String nameElt) {
		nomElt = namenode;
		hasAttributs = true;
		if (valueStudent == null) {
			valueStudent = "null";
		}
		attributs.put("resultat", resultatcompare);
		attributs.put("attribut", attributSujet);
		attributs.put("valueStudent", valueStudent);
		attributs.put("valueSujet", valueSujet);
		attributs.put("niveau", String.valueOf(niveau));
		attributs.put("point", String.valueOf(point));
		attributs.put("elt", nameElt);
	}

	public node(String code) {
		ArrayList<node> suitenodes = new ArrayList<node>();
		// Alternatives, in order: a start tag with no space, a self-closing tag with no space, a
		// tag with a space followed by attributes, a closing tag, and a text run. A text run stops
		// at <, > or a double quote, so a lone double quote outside a tag matches no alternative
		// and is skipped.
		Pattern patternTag = Pattern.compile(
				"(<[.[^ /<]]{1,}>{1}|<[.[^ /<]]{1,}/>|<[.[^ /<]]{1,}\\p{Space}[.[^<]]{1,}(>|/>){1}|</[[^< ].]{1,}>{1}|[.[^>\"<]]{1,})");
		Matcher matcherTag = patternTag.matcher(code.trim());
		ArrayList<String> jetons = new ArrayList<String>();
		while (matcherTag.find()) {
			jetons.add(matcherTag.group());
		}

		// on rempli les nodes avec le code XMl
		String nomNode = "";
		// Each token is tested against the tag shapes in turn; tokens whose name is ?xml or !--
		// are dropped instead of being pushed.
		for (int i = 0; i < jetons.size(); i++) {
			node No = new node();
			Hashtable<String, String> attributsNode = new Hashtable<String, String>();
			String codexml = jetons.get(i);
			Pattern patternName = Pattern.compile("^<[.[^ /<]]{1,}>$");
			Matcher matcherName = patternName.matcher(codexml);
			if (matcherName.find()) { // <nom>
				nomNode = codexml.substring(1, matcherName.end() - 1);
				if (nomNode.equals("?xml") || nomNode.equals("!--")) {
				} else {
					No.setNomElt(nomNode);
					suitenodes.add(No);
				}
			} else {
				patternName = Pattern.compile("^<[.[^ /<]]{1,}/>$");
				matcherName = patternName.matcher(codexml);
				// A self-closing tag is marked closed at once, so text and later closing tags pass
				// over it.
				if (matcherName.find()) { // <nom/>
					nomNode = codexml.substring(1, matcherName.end() - 2);
					if (nomNode.equals("?xml") || nomNode.equals("!--")) {
					} else {
						No.setNomElt(nomNode);
						suitenodes.add(No);
						No.setClose(true);
					}
				} else {
					// The final [^/] before > keeps self-closing tags out of this branch; they are
					// handled further down.
					patternName = Pattern.compile("^<[.[^ /<]]{1,}\\p{Space}[.[^<]]{1,}[^/]>$");
					matcherName = patternName.matcher(codexml);
					if (matcherName.find()) {
						// <truc machin="zédfs" machin2="zédfs">
						// ou <truc machin="zédfs" >

						// on trouve le nom de l'Node
						patternName = Pattern.compile("^<[.[^ /<]]{1,}\\p{Space}");
						matcherName = patternName.matcher(codexml);
						if (matcherName.find()) {
							nomNode = codexml.substring(1, matcherName.end() - 1);
							if (nomNode.equals("?xml") || nomNode.equals("!--")) {
								continue;
							} else {
								No.setNomElt(nomNode);
								// on ajoute les attributs
								patternName = Pattern.compile("\\p{Space}[.[^ =]]{1,}=\"[.[^\"]]{1,}\"");
								matcherName = patternName.matcher(codexml);
								while (matcherName.find()) {
									String attr = codexml.substring(matcherName.start() + 1, matcherName.end());
									attr = attr.replace("\"", "");
									Pattern patternEqual = Pattern.compile("=");
									Matcher matcherEqual = patternEqual.matcher(attr);
									if (matcherEqual.find()) {
										attributsNode.put(attr.substring(0, matcherEqual.start()),
												attr.substring(matcherEqual.start() + 1, attr.length()));
									}

								}
								No.setAttributs(attributsNode);
								No.setHasAttributs(true);
								No.setNbrAttributs(attributsNode.size());
							}
						}
						suitenodes.add(No);
					} else {
						// <truc machin="zédfs" .../>
						patternName = Pattern.compile("^<[.[^ /<]]{1,}\\p{Space}[.[^<]]{1,}/>$");
						matcherName = patternName.matcher(codexml);
						if (matcherName.find()) {
							patternName = Pattern.compile("^<[.[^ /<]]{1,}\\p{Space}");
							matcherName = patternName.matcher(codexml);
							if (matcherName.find()) {
								nomNode = codexml.substring(1, matcherName.end() - 1);
								if (nomNode.equals("?xml") || nomNode.equals("!--")) {
									continue;
								} else {
									No.setNomElt(nomNode);
									patternName = Pattern.compile("\\p{Space}[.[^ =]]{1,}=\"[.[^\"]]{1,}\"");
									matcherName = patternName.matcher(codexml);
									while (matcherName.find()) {
										String attr = codexml.substring(matcherName.start() + 1, matcherName.end());
										attr = attr.replace("\"", "");
										Pattern patternEqual = Pattern.compile("=");
										Matcher matcherEqual = patternEqual.matcher(attr);
										if (matcherEqual.find()) {
											attributsNode.put(attr.substring(0, matcherEqual.start()),
													attr.substring(matcherEqual.start() + 1, attr.length()));
										}
									}
									No.setAttributs(attributsNode);
									No.setHasAttributs(true);
									No.setNbrAttributs(attributsNode.size());
								}
							}

							suitenodes.add(No);
							No.setClose(true);
						} else {
							// Line breaks are removed before the text test. A run made only of
							// line breaks becomes empty and is ignored, while indentation spaces
							// between tags still match and are stored as text.
							codexml = codexml.replaceAll("(\n|\r)", "");
							patternName = Pattern.compile("^[.[^>\"<]]{1,}$");
							matcherName = patternName.matcher(codexml);
							if (matcherName.find()) {
								try {
									// Text belongs to the nearest node still open on the stack;
									// text outside every open node is left out.
									// The closed nodes above it are its direct children so far,
									// because grandchildren were already removed on closing. So
									// index - j is the slot this text must take in contenu.
									// Example: an open p with one closed span above it gives index
									// 1 and j 0. contenu is padded with one "" and the text lands
									// in slot 1, after the span.
									int index = suitenodes.size() - 1;
									for (int j = index; j >= 0; j--) {
										if (!suitenodes.get(j).isClose()) {
											// L'node n'est pas close
											// on verifie si le contenu est initialisé vide
											if (suitenodes.get(j).getContenu().size() == index - j) {
												suitenodes.get(j)
														.setContenu(codexml.substring(matcherName.start(), matcherName.end()));
											} else {

												// le tableau de contenu n'a pas encore une case par enfant
												int nbContenuVide = index - j - suitenodes.get(j).getContenu().size();
												for (int k = 0; k < nbContenuVide; k++) {
													suitenodes.get(j).setContenu("");
												}
												suitenodes.get(j)
														.setContenu(codexml.substring(matcherName.start(), matcherName.end()));
											}
											break;
										}
									}
								} catch (Exception e) {
									System.out.println(e.toString());
									JOptionPane.showMessageDialog(null, "The file is corrupted ");
									System.out.println(e);
									System.out.println();
									System.out.println("\t****************************");
									System.out.println("\t** the file is corrupted  **");
									System.out.println("\t****************************");
									System.out.println();
									System.exit(1);
								}
							} else {
								// Structure XMl
								patternName = Pattern.compile("^</[[^< ].]{1,}>{1}$");
								matcherName = patternName.matcher(codexml);

								if (matcherName.find()) {
									// Characters 2 to length-1 give the name, so </text:p> yields
									// text:p.
									nomNode = codexml.substring(2, matcherName.end() - 1);
									ArrayList<node> lesNodesEnfants = new ArrayList<node>();
									int niveau = 0;
									// Walking down from the top, the closed nodes met before the
									// matching opener are its direct children. They are collected
									// last-first, so each children list starts in reverse document
									// order.
									for (int h = suitenodes.size() - 1; h >= 0; h--) {
										if (suitenodes.get(h).getNomElt().equals(nomNode) && !suitenodes.get(h).isClose()) {
											suitenodes.get(h).setNodes(lesNodesEnfants);
											suitenodes.get(h).setClose(true);
											suitenodes.get(h).setNbrEnfants(lesNodesEnfants.size());
											suitenodes.get(h).setLevel(niveau);
											break;
										} else {
											// An open node of another name between the closing tag
											// and its opener shows a dialog and ends the program
											// with status 1.
											if (!suitenodes.get(h).isClose()) {
												System.out.println("Erreur fatale ... le node "
														+ suitenodes.get(h).getNomElt() + " n'est pas close.");
												System.out.println(codexml);
												JOptionPane.showMessageDialog(null,
														"Erreur fatale ... le node \"" + suitenodes.get(h).getNomElt()
																+ "\" n'est pas close.");
												System.exit(1);
											} else {
												lesNodesEnfants.add(suitenodes.get(h));
											}
										}
									}
									// The collected children leave the working list, leaving the
									// opener, now closed, in their place for its own parent's
									// closing tag.
									for (int x = 0; x < lesNodesEnfants.size(); x++) {
										suitenodes.remove(lesNodesEnfants.get(x));
									}

								}

							}
						}
					}
				}
			}
		}

		// The working list holds the top-level nodes in document order, but every children list is
		// reversed. RemettreOrdreStructure reverses every level, which fixes the children and
		// turns the top level backwards, and renverseOrdre then reverses the top level once more.
		suitenodes = RemettreOrdreStructure(suitenodes);
		suitenodes = renverseOrdre(suitenodes);
		// With a single top-level node, this takes over its name, attributes, children and text,
		// and the node object itself is dropped. Empty input leaves this unnamed and without
		// children.
		if (suitenodes.size() == 1) {
			// si un seul noeud
			nomElt = suitenodes.get(0).getNomElt();
			attributs = suitenodes.get(0).getAttributs();
			hasAttributs = suitenodes.get(0).hasAttributs;
			Nodes = suitenodes.get(0).getNodes();
			contenu.addAll(suitenodes.get(0).getContenu());
		}
		// Several top-level nodes are kept as children of this, named fichier.
		if (suitenodes.size() > 1) {
			nomElt = "fichier";
			hasAttributs = false;
			Nodes = suitenodes;

		}
		// Parent links are set only after ordering, once this holds the top-level nodes:
		// PlaceLePere walks every subtree below this.
		PlaceLePere(this);
	}

	/**
	 * Depth-first walk that points each non-null child at the node holding it, then goes on below
	 * that child.
	 */
	private node PlaceLePere(node nod) {
		for (int i = 0; i < nod.getNodes().size(); i++) {
			// la relation est établie entre l'enfant et son parent

			if (nod.getNodes().get(i) != null) {
				node B = nod.getNodes().get(i);
				B.setParent(nod);
				PlaceLePere(B);
			}

		}
		return nod;
	}

	/**
	 * Only the children list changes; the text slots on either side of the removed child stay
	 * separate, unlike in supprimeTousLesNodesEnfantWithThisName.
	 */
	public void supprimeNodeEnfant(node index) {
		try {
			Nodes.remove(index);
		} catch (Exception e) {
			System.out.println(e.toString());

		}

	}

	/**
	 * A null key makes Hashtable.get throw; the exception is caught and printed.
	 */
	public void supprimeAttribut(String key) {
		try {
			if (attributs.get(key) != null) {
				attributs.remove(key);
			}
		} catch (Exception e) {
			System.out.println(e.toString());

		}

	}

	/**
	 * Swaps the child with the sibling before it. Example: at index 2 it moves to index 1. Nothing
	 * happens for the first child or for a node absent from the list.
	 */
	public void upNodeEnfant(node nodeChild) {
		int i = Nodes.indexOf(nodeChild);
		if (i > 0 && i != -1) {
			Nodes.remove(i);
			Nodes.add(i - 1, nodeChild);
		}
	}

	/**
	 * Inserts a second reference two places ahead and then removes the original. Example: moving a
	 * in [a, b, c] gives [a, b, a, c] and then [b, a, c]. Nothing happens for the last child or an
	 * absent node.
	 */
	public void downNodeEnfant(node nodeChild) {
		int i = Nodes.indexOf(nodeChild);
		if (i < Nodes.size() - 1 && i != -1) {
			Nodes.add(i + 2, nodeChild);
			Nodes.remove(i);
		}
	}

	/**
	 * getNbrEnfants overwrites this value with the list size.
	 */
	public void setNbrEnfants(Integer nbEnfant) {
		NbrEnfants = nbEnfant;
	}

	/**
	 * Builds new lists reversed at every depth and installs each list in its node through
	 * setNodes.
	 */
	private ArrayList<node> RemettreOrdreStructure(ArrayList<node> N) {
		ArrayList<node> ordre = new ArrayList<node>();
		for (int i = N.size() - 1; i >= 0; i--) {
			N.get(i).setNodes(RemettreOrdreStructure(N.get(i).getNodes()));
			ordre.add(N.get(i));
		}
		return ordre;
	}

	// getter et setter
	public String getNomElt() {
		return nomElt;
	}

	public Dictionary<String, String> getAttributs() {
		return attributs;
	}

	public boolean isHasAttributs() {
		if (attributs.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isHasEnfant() {
		if (Nodes.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public int getNbrAttributs() {
		NbrAttributs = getAttributs().size();
		return NbrAttributs;
	}

	public ArrayList<node> getNodes() {
		return Nodes;
	}

	public int getNbrEnfants() {
		NbrEnfants = Nodes.size();
		return NbrEnfants;
	}

	public ArrayList<String> getContenu() {
		return contenu;
	}

	/**
	 * Renders the subtree as plain text. The optional prefix comes first, then a marker for some
	 * element kinds, then text slots and children alternate following the contenu slot rule. A
	 * child whose kind has a substitute text from retourneTexteALaPlaceContenu is replaced whole
	 * by that text, and draw:frame adds nothing. Example: a text:p with slots ["Hello ", "!"] and
	 * one text:span child with slot ["world"] gives "Hello [span]world!", plus whatever
	 * traitementDesSautAutomatiqueNodeSuivant adds.
	 */
	public String retourneLesContenusEnfants(String content){
		StringBuilder sb = new StringBuilder();
		sb.append(content);
		switch (getNomElt()) {
			case "text:tab":
				sb.append("[tab]");
				break;
			case "text:s":
				sb.append("[text:s]");
				break;
			case "text:line-break":
				sb.append("[text:line-break]");
				break;
			case "text:span":
				sb.append("[span]");
				break;
		}
		int indexContenu =0;
		// If this node's own kind has a substitute text, it takes the place of its first slot.
		if (getContenu().size() > indexContenu) {		
			if(retourneTexteALaPlaceContenu().equals("non")){
				sb.append(getContenu().get(indexContenu));
			}else{
				sb.append(retourneTexteALaPlaceContenu());
			}
			indexContenu++;
		}
		if (getNodes().size() > 0) {
			for (int i = 0; i < getNodes().size() ; i++) {
				if(getNodes().get(i)!=null){
					if(getNodes().get(i).retourneTexteALaPlaceContenu().equals("non")){
						sb.append(getNodes().get(i).retourneLesContenusEnfants(""));
					}else{
						sb.append(getNodes().get(i).retourneTexteALaPlaceContenu());
					}
				}
				// Text slots beyond the number of children plus one are never read.
				if (getContenu().size() > indexContenu) {				
					sb.append(getContenu().get(indexContenu));
					indexContenu++;
				}
			}
		}
		// The text of a saut:automatique node that opens the next sibling of the parent is
		// appended here.
		sb.append(traitementDesSautAutomatiqueNodeSuivant());
		return sb.toString();
	}
	
	/**
	 * HTML rendering: paragraphs, headings and line breaks open with <br>, tabs become a span, and
	 * text:s becomes a space. draw:frame children are skipped, but the text slot after them is
	 * still output.
	 */
	public String retourneLesContenusEnfants2(String content) {
		StringBuilder sb = new StringBuilder();
		sb.append(content);
		switch (getNomElt()) {
			case "text:tab":
				sb.append("<span class=\"tabulation\"></span>");
				break;
			case "text:s":
				sb.append(" ");
				break;
			case "text:line-break":
				sb.append("<br>");
				break;
			case "text:p":
				sb.append("<br>");
				break;
			case "text:h":
				sb.append("<br>");
				break;
		}
		int indexContenu =0;
		if (getContenu().size() > indexContenu) {
			String textDuNode =getContenu().get(indexContenu) ;
			// In a heading, the first slot is put in bold, while the later slots at 455 get the
			// (titre) prefix, bold and underline.
			if(getNomElt().equals("text:h")){
				textDuNode ="<b>" +textDuNode +"</b>";
			}
			sb.append(textDuNode);
			indexContenu++;
		}
		if (getNodes().size() > 0) {
			for (int i = 0; i < getNodes().size() ; i++) {
				if(getNodes().get(i)!=null && !getNodes().get(i).getNomElt().equals("draw:frame")){
					sb.append(getNodes().get(i).retourneLesContenusEnfants2(""));
				}				
				if (getContenu().size() > indexContenu) {
					String textDuNode =getContenu().get(indexContenu) ;
					if(getNomElt().equals("text:h")){
						textDuNode ="(titre) <b><u>" +textDuNode +"</u></b>";
					}
					sb.append(textDuNode);
					indexContenu++;
				}
			}
		}
		sb.append(traitementDesSautAutomatiqueNodeSuivant());
		return sb.toString();
	}

	public void setNomElt(String nomElt) {
		this.nomElt = nomElt;
	}

	public void setHasAttributs(boolean hasAttributs) {
		this.hasAttributs = hasAttributs;
	}

	public void setNbrAttributs(int nbrAttributs) {
		NbrAttributs = nbrAttributs;
	}

	/**
	 * Replaces the list as is; parent links of the new children are not set.
	 */
	public void setEnfants(ArrayList<node> enfants) {
		Nodes = enfants;
	}

	public void addNodeEnfants(node enfants) {
		Nodes.add(enfants);
	}

	/**
	 * Out-of-range positions are clamped. Example: -3 becomes 0, and 10 with 4 children becomes 4,
	 * which appends.
	 */
	public void insertNodeEnfant(node enfant, Integer i) {
		if (i < 0)
			i = 0;
		if (i > Nodes.size())
			i = Nodes.size();
		Nodes.add(i, enfant);
	}

	/**
	 * Replaces the whole slot list, whereas the String overload below appends one slot.
	 */
	public void setContenu(ArrayList<String> contenu) {
		this.contenu = contenu;

	}

	public void setContenu(String contenu) {

		this.contenu.add(contenu);

	}

	public void addContenu(String newContenu) {

		contenu.add(newContenu);

	}

	/**
	 * Each < becomes --I and each > becomes --S before the text is stored as one new slot.
	 */
	public void addContenuCodeHTML(String newContenu) {

		newContenu = newContenu.replaceAll("<", "--I");
		newContenu = newContenu.replaceAll(">", "--S");

		contenu.add(newContenu);

	}

	/**
	 * Pre-order walk over the descendants, this excluded, adding each match to Elts unless the
	 * list already holds it. The same list is returned, and a null or empty name returns it
	 * untouched.
	 */
	public ArrayList<node> retourneEnfantsByName(String nameNode, ArrayList<node> Elts) {
		if (nameNode == null) {
			return Elts;
		}

		if (nameNode.isEmpty()) {
			return Elts;
		}

		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) != null) {
				if (Nodes.get(i).getNomElt().equals(nameNode)) {
					if (!Elts.contains(Nodes.get(i))) {
						Elts.add(Nodes.get(i));
					}

				}
				Elts = Nodes.get(i).retourneEnfantsByName(nameNode, Elts);
			}

		}
		return Elts;

	}

	/**
	 * Same walk as retourneEnfantsByName, but a match also needs nameAttribut equal to
	 * valueAttribut, with no normalising.
	 */
	public ArrayList<node> retourneEnfantsByNameAndValueAttribut(String nameNode, String nameAttribut,
			String valueAttribut, ArrayList<node> Elts) {
		if (nameNode == null) {
			return Elts;
		}

		if (nameNode.isEmpty()) {
			return Elts;
		}

		for (int i = 0; i < Nodes.size(); i++) {

			if (Nodes.get(i) != null) {
				if (Nodes.get(i).getNomElt().equals(nameNode)) {
					if (Nodes.get(i).getAttributs().get(nameAttribut) != null) {
						if (Nodes.get(i).getAttributs().get(nameAttribut).equals(valueAttribut)) {
							if (!Elts.contains(Nodes.get(i))) {
								Elts.add(Nodes.get(i));
							}
						}
					}
				}

				Elts = Nodes.get(i).retourneEnfantsByNameAndValueAttribut(nameNode, nameAttribut, valueAttribut, Elts);
			}

		}
		return Elts;

	}

	/**
	 * Returns the first descendant by that name in pre-order. It never returns null: with no
	 * match, or with a null or empty name, the result is a new unnamed node attached to no tree,
	 * so callers test getNomElt.
	 */
	public node retourneFirstEnfantsByName(String nameNode) {
		node enfant = new node();
		if (nameNode == null) {
			return enfant;
		}

		if (nameNode.isEmpty()) {
			return enfant;
		}
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) != null) {
				if (Nodes.get(i).getNomElt().equals(nameNode)) {
					return Nodes.get(i);
				} else {
					enfant = Nodes.get(i).retourneFirstEnfantsByName(nameNode);
					if (enfant.getNomElt().equals(nameNode)) {
						return enfant;
					}
				}
			}
		}
		return enfant;

	}

	/**
	 * Finds nodChild by reference among this node and its descendants, returning it or null.
	 */
	public node retourneNode(node nodChild) {
		if (nodChild == null) {
			return null;
		}
		if (this == nodChild) {
			return this;
		}
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) != null) {
				node trouve = Nodes.get(i).retourneNode(nodChild);
				if (trouve != null) {
					return trouve;
				}
			}
		}
		return null;
	}

	/**
	 * Marks this node and every ancestor up to the root, so a marked node's path stays marked.
	 */
	public void evaluerTrue() {
		attributs.put("evaluer", "true");
		if (level == 1) {
			attributs.put("addmenu", "true");
		}

		if (parent != null) {
			parent.evaluerTrue();
		}
	}

	/**
	 * Marks this node and its whole subtree; evaluerAllChildFalse does the opposite through
	 * evaluerFalse, which changes only the node it is called on.
	 */
	public void evaluerAllChildTrue() {
		attributs.put("evaluer", "true");
		if (level == 1) {
			attributs.put("addmenu", "true");
		}

		for (int i = 0; i < getNodes().size(); i++) {
			if (getNodes().get(i) != null) {
				getNodes().get(i).evaluerAllChildTrue();
			}
		}
	}

	public void evaluerAllChildFalse() {

		evaluerFalse();

		for (int i = 0; i < getNodes().size(); i++) {
			if (getNodes().get(i) != null) {
				getNodes().get(i).evaluerAllChildFalse();
			}
		}
	}

	public void evaluerFalse() {
		attributs.put("evaluer", "false");
		if (level == 1) {
			attributs.put("addmenu", "false");
		}
	}

	public void addMenu(Boolean value) {
		attributs.put("addmenu", String.valueOf(value));
	}

	/**
	 * titre, titre1, titre2 and titre3 keep at most one of the four heading keys: each sets its
	 * own key and removes the other three. A null text changes nothing.
	 */
	public void titre(String Text) {
		if (Text != null) {
			attributs.put("titre", Text);
			attributs.remove("titre1");
			attributs.remove("titre2");
			attributs.remove("titre3");
		}

	}

	public void titre1(String Text) {
		if (Text != null) {
			attributs.remove("titre");
			attributs.put("titre1", Text);
			attributs.remove("titre2");
			attributs.remove("titre3");
		}
	}

	public void titre2(String Text) {
		if (Text != null) {
			attributs.remove("titre");
			attributs.remove("titre1");
			attributs.put("titre2", Text);
			attributs.remove("titre3");
		}
	}

	public void titre3(String Text) {
		if (Text != null) {
			attributs.remove("titre");
			attributs.remove("titre1");
			attributs.remove("titre2");
			attributs.put("titre3", Text);
		}
	}

	public void poids(Double value) {
		if (value != null) {
			attributs.put("poids", String.valueOf(value));
		}
	}

	public void saut(Boolean value) {
		if (value != null) {
			attributs.put("saut", String.valueOf(value));
		}
	}

	/**
	 * Joins this node's name and every ancestor's name, nearest first, with spaces. Example: a
	 * text:span under text:p under the fichier root gives "text:span text:p fichier".
	 */
	public String chemin() {
		String path = nomElt;
		if (parent != null) {
			path += " " + parent.chemin();
		}
		return path;
	}

	public node retourneFirstEnfantsByNameNode1ContainNameNode2(String nameNode1, String nameNode2) {
		node enfant = null;
		if (nameNode1 == null) {
			return null;
		}

		if (nameNode1.isEmpty()) {
			return null;
		}

		if (nameNode2.isEmpty()) {
			return null;
		}
		// This node is tested before its descendants. The result is the first node named nameNode1
		// that has a descendant named nameNode2, or null.
		if ((containElementByName(nameNode2)) && (nomElt.equals(nameNode1))) {
			return this;
		}

		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) != null) {
				if (Nodes.get(i).getNomElt().equals(nameNode1)) {

					if (Nodes.get(i).containElementByName(nameNode2)) {
						return Nodes.get(i);
					}

				}
				enfant = Nodes.get(i).retourneFirstEnfantsByNameNode1ContainNameNode2(nameNode1, nameNode2);
				if (enfant != null) {
					return enfant;
				}
			}

		}
		return enfant;

	}

	/**
	 * Searches the descendants only, and returns true at the first one with that name.
	 */
	public boolean retourneEnfantsByNameExist(String nameNode) {

		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) != null) {
				if (Nodes.get(i).getNomElt().equals(nameNode)) {
					return true;
				}
				if (Nodes.get(i).retourneEnfantsByNameExist(nameNode)) {
					return true;
				}
			}

		}
		return false;

	}

	/**
	 * Like retourneEnfantsByName but without the duplicate check, so a list passed in twice can
	 * gain repeats. A null list gives null.
	 */
	public ArrayList<node> retourneLesEnfantsByName(String nameNode, ArrayList<node> nodes) {
		if (nodes == null) {
			return null;
		}
		if (nameNode == null) {
			return nodes;
		}

		if (nameNode.isEmpty()) {
			return nodes;
		}
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) != null) {
				if (Nodes.get(i).getNomElt().equals(nameNode)) {
					nodes.add(Nodes.get(i));

				}
				nodes = Nodes.get(i).retourneLesEnfantsByName(nameNode, nodes);
			}

		}
		return nodes;

	}

	/**
	 * Only descendants are tested, never this node itself.
	 */
	public boolean containElementByName(String nameNode) {
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) != null) {
				if (Nodes.get(i).getNomElt().equals(nameNode)) {
					return true;
				}
				if (Nodes.get(i).containElementByName(nameNode)) {
					return true;
				}
			}

		}
		return false;

	}

	/**
	 * An exact value match wins; otherwise the values are normalised with NetTexte and either may
	 * contain the other, a value left empty being contained in none. valueAttribut is
	 * reassigned to its normalised form, so later siblings and the recursion compare against it.
	 */
	public node retourneFirstNodeByNameAndAttributValue(String nameNode, String nameAttribut, String valueAttribut) {
		node nod = null;
		// Children are read without a null check, unlike the Strict variant.
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i).getNomElt().equals(nameNode) && (Nodes.get(i).getAttributs().get(nameAttribut) != null)) {
				if (Nodes.get(i).getAttributs().get(nameAttribut).equals(valueAttribut)) {
					return Nodes.get(i);
				} else {
					valueAttribut = NetTexte(valueAttribut);
					String valueAttribut2 = NetTexte(Nodes.get(i).getAttributs().get(nameAttribut));
					// Example: "Titre 1" and "titre" both normalise to "titre", so each contains
					// the other and the node matches.
					if (!valueAttribut.isEmpty() && valueAttribut2.contains(valueAttribut)) {
						return Nodes.get(i);
					} else if (!valueAttribut2.isEmpty() && valueAttribut.contains(valueAttribut2)) {
						return Nodes.get(i);
					}
				}
			}
			nod = Nodes.get(i).retourneFirstNodeByNameAndAttributValue(nameNode, nameAttribut, valueAttribut);
			if (nod != null) {
				return nod;
			}

		}
		return nod;
	}

	/**
	 * Falls back to equality after normalising. Example: "Heading_20_1" and "heading 1" both
	 * become "heading". Because digits are removed, "Titre 1" and "Titre 2" also compare equal.
	 */
	public node retourneFirstNodeByNameAndAttributValueExact(String nameNode, String nameAttribut, String valueAttribut) {
		node nod = null;
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i).getNomElt().equals(nameNode) && (Nodes.get(i).getAttributs().get(nameAttribut) != null)) {
				if (Nodes.get(i).getAttributs().get(nameAttribut).equals(valueAttribut)) {
					return Nodes.get(i);
				} else {
					valueAttribut = NetTexte(valueAttribut);
					String valueAttribut2 = NetTexte(Nodes.get(i).getAttributs().get(nameAttribut));
					if (valueAttribut.equals(valueAttribut2)) {
						return Nodes.get(i);
					}
				}
			}
			nod = Nodes.get(i).retourneFirstNodeByNameAndAttributValueExact(nameNode, nameAttribut, valueAttribut);
			if (nod != null) {
				return nod;
			}

		}
		return nod;
	}

	/**
	 * Compares only raw values and skips null children.
	 */
	public node retourneFirstNodeByNameAndAttributValueExactStrict(String nameNode, String nameAttribut,
			String valueAttribut) {
		node nod = null;
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) != null) {
				if ((Nodes.get(i).getNomElt().equals(nameNode))) {
					if ((Nodes.get(i).getAttributs().get(nameAttribut) != null)
							&& Nodes.get(i).getAttributs().get(nameAttribut).equals(valueAttribut)) {
						return Nodes.get(i);
					}
				}
				nod = Nodes.get(i).retourneFirstNodeByNameAndAttributValueExactStrict(nameNode, nameAttribut,
						valueAttribut);
				if (nod != null) {
					return nod;
				}
			}
		}
		return nod;
	}

	/**
	 * Raw equality only, with no normalising and no null check on children.
	 */
	public node retourneFirstNodeStyleByValueAttribut(String nameNode, String nameAttribut, String valueAttribut) {
		node nod = null;
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i).getNomElt().equals(nameNode) && (Nodes.get(i).getAttributs().get(nameAttribut) != null)) {

				if (Nodes.get(i).getAttributs().get(nameAttribut).equals(valueAttribut)) {
					return Nodes.get(i);
				}
			}
			nod = Nodes.get(i).retourneFirstNodeStyleByValueAttribut(nameNode, nameAttribut, valueAttribut);
			if (nod != null) {
				return nod;
			}

		}
		return nod;
	}

	/**
	 * Requires a parent. Siblings, this included, named nameNode that carry nameAttribut are
	 * returned.
	 */
	public ArrayList<node> retourneTousLesNodesDeCeNiveauQuiOnAttribut(String nameNode, String nameAttribut) {
		ArrayList<node> LesNodes = new ArrayList<>();
		for (int i = 0; i < parent.getNodes().size(); i++) {
			if ((parent.getNodes().get(i).getNomElt().equals(nameNode))
					&& (parent.getNodes().get(i).getAttributs().get(nameAttribut) != null)) {
				LesNodes.add(parent.getNodes().get(i));
			}
		}
		return LesNodes;

	}

	/**
	 * Returns this node, or the nearest ancestor holding that attribute key, or null.
	 */
	public node retourneParentAyantLAttribut(String nameAttribut) {
		node nod = null;

		if (this.getAttributs().get(nameAttribut) != null) {
			return this;
		}

		if (parent != null) {
			nod = parent.retourneParentAyantLAttribut(nameAttribut);

		}
		return nod;
	}

	/**
	 * Includes this node itself, unlike retourneNodeStructurePage and retourneNodePage, which
	 * start at the parent.
	 */
	public node retourneParentByNameNode(String nameNode) {
		node nod = null;

		if (this.nomElt.equals(nameNode)) {
			return this;
		}

		if (parent != null) {
			nod = parent.retourneParentByNameNode(nameNode);

		}
		return nod;

	}

	/**
	 * Finds a child named nameNodeEnfant whose attribute matches, compared the same way as in
	 * retourneFirstNodeByNameAndAttributValue. The holder of that child is passed back up the
	 * recursion, and any level named nameNode replaces it on the way. The result is the node named
	 * nameNode nearest this one on the path, or else the child's holder. Example: this is body,
	 * and body holds section, which holds text:p, which holds the matching child. Searching for
	 * section gives section. A null child stops the whole search with null.
	 */
	public node retourneFirstNodeByNameContainsNodeByNameAndAttributValue(String nameNode, String nameNodeEnfant,
			String nameAttribut, String valueAttribut) {
		node nod = null;
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) == null) {
				return null;
			}
			if (Nodes.get(i).getNomElt().equals(nameNodeEnfant) && (Nodes.get(i).getAttributs().get(nameAttribut) != null)) {
				if (Nodes.get(i).getAttributs().get(nameAttribut).equals(valueAttribut)) {
					// Il y a correspondance
					return this;
				} else {
					valueAttribut = NetTexte(valueAttribut);
					String valueAttribut2 = NetTexte(Nodes.get(i).getAttributs().get(nameAttribut));
					if (!valueAttribut.isEmpty() && valueAttribut2.contains(valueAttribut)) {
						return this;
					} else if (!valueAttribut2.isEmpty() && valueAttribut.contains(valueAttribut2)) {
						return this;
					}
				}
			}
			nod = Nodes.get(i).retourneFirstNodeByNameContainsNodeByNameAndAttributValue(nameNode, nameNodeEnfant,
					nameAttribut, valueAttribut);

			if (nod != null) {

				if (nomElt.equals(nameNode)) {
					return this;
				} else if (nod.getNomElt().equals(nameNode)) {
					return nod;
				} else {
					return nod;
				}
			}

		}
		if ((nod != null) && (nod.getNodes().equals(nameNode))) {
			return nod;
		}
		return null;
	}

	public void setAttributs(Dictionary<String, String> attributs) {
		this.attributs = attributs;
	}

	public void setNodes(ArrayList<node> nodes) {
		this.Nodes = nodes;
	}

	/**
	 * Skips null and any node already in the list, compared by reference because node does not
	 * override equals. The parent link is not set.
	 */
	public void addNode(node n) {
		if (n != null) {
			if (!Nodes.contains(n)) {
				Nodes.add(n);
			}
		}
	}

	public void addNode(ArrayList<node> nodes) {
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i) != null) {
				if (!Nodes.contains(nodes.get(i))) {
					Nodes.add(nodes.get(i));
				}
			}

		}
	}

	/**
	 * The new node gets its own copy of the contenu list and its own attribute table. Shared
	 * children keep their old parent.
	 */
	public void ajouteEnfant(node nod) {
		// copie du nœud : nom, contenu et attributs, les enfants sont partagés
		if (nod != null) {
			Enumeration<String> key = nod.getAttributs().keys();
			node nodeenfant = new node();
			nodeenfant.setNomElt(nod.getNomElt());
			nodeenfant.setContenu(new ArrayList<String>(nod.getContenu()));
			while (key.hasMoreElements()) {
				String k = key.nextElement();
				nodeenfant.getAttributs().put(k, nod.getAttributs().get(k));

			}
			nodeenfant.getNodes().addAll(nod.getNodes());
			// The copy is marked closed, and its parent link stays null until PlaceLePere or
			// setParent sets it.
			nodeenfant.setClose(true);
			Nodes.add(nodeenfant);
		}
	}

	/**
	 * Looks only at this node's own text slots, not at its children.
	 */
	public Boolean contenuEvaluer() {
		for (int i = 0; i < getContenu().size(); i++) {
			if (getContenu().get(i).contains("‽")) {
				return true;
			}
		}
		return false;
	}

	public String getContenudetouslesenfants() {
		return contenudetouslesenfants;
	}

	public void setContenudetouslesenfants(String contenudetouslesenfants) {
		this.contenudetouslesenfants = contenudetouslesenfants;
	}

	public boolean isClose() {
		return close;
	}

	public void setClose(boolean close) {
		this.close = close;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	// Permet de préparer la chaine à la correspondance
	private static String NetTexte(String texte) {
		if (texte != null) {
			// Lowercases and trims, removes each character that is not an ASCII letter or digit
			// along with all its copies, then removes digits and spaces. Example: "Titre 1" gives
			// "titre". A null input is returned as null.
			texte = texte.toLowerCase().trim();

			// enlève les caractères spéciaux
			texte = texte.replace("&apos;", "");
			texte = texte.replace("&quot", "");
			Pattern pt = Pattern.compile("[^a-zA-Z0-9]");
			Matcher match = pt.matcher(texte);
			while (match.find()) {
				String s = match.group();
				texte = texte.replaceAll("\\" + s, "");
			}
			// enlève les chiffres
			texte = texte.replaceAll("[0-9]", "");
			// enlève tous les espaces
			texte = texte.replace(" ", "");
			texte = texte.toLowerCase();

			return texte;
		} else {
			return texte;
		}
	}

	// renverse le tableau
	private ArrayList<node> renverseOrdre(ArrayList<node> N) {
		// Reverses only the top level; children lists are left as they are.
		ArrayList<node> ordre = new ArrayList<node>();
		for (int i = N.size() - 1; i >= 0; i--) {
			ordre.add(N.get(i));
		}
		return ordre;
	}

	public node getParent() {
		return parent;
	}

	public void setParent(node parent) {
		this.parent = parent;
	}

	public void supprimeTousLesNodesEnfantWithThisName(String nameNode) {
		// Removing child i merges text slot i (before the child) with slot i+1 (after it).
		// Example: slots ["a", "b", "c"] and children [x, y]; removing x gives ["ab", "c"] and
		// [y]. Resetting i to -1 restarts the scan from the first child after each removal.
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) != null) {
				if (Nodes.get(i).getNomElt().equals(nameNode)) {
					Nodes.remove(i);
					if ((contenu.size() > i + 1) && (contenu.get(i + 1) != null)) {
						String text = contenu.get(i) + contenu.get(i + 1);
						contenu.set(i, text);
						contenu.remove(i + 1);
					}
					i = -1;
				}
			}
		}
		// The remaining children are then searched in the same way, but the subtree of a removed
		// child is not.
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) != null) {
				Nodes.get(i).supprimeTousLesNodesEnfantWithThisName(nameNode);
			}
		}
	}

	public void supprimeTousLesNodesEvaluerFalseOuNull() {
		List<node> listeDelete = new ArrayList<node>();
		boolean trouve = false;
		// Direct children named setting always stay. Any other child goes when it has no evaluer
		// attribute, even if its descendants are marked, or when evaluer is not "true" and no
		// descendant has evaluer "true".
		for (int i = 0; i < Nodes.size(); i++) {
			if (!getNodes().get(i).getNomElt().equals("setting")) {
				if (Nodes.get(i).getAttributs().get("evaluer") != null) {
					if (!Nodes.get(i).getAttributs().get("evaluer").equals("true") && !Nodes.get(i).isChildEvaluate()) {
						listeDelete.add(Nodes.get(i));
						trouve = true;
					}
				} else {
					listeDelete.add(Nodes.get(i));
					trouve = true;
				}
			}
		}
		if (trouve) {
			Nodes.removeAll(listeDelete);
		}

		for (int i = 0; i < Nodes.size(); i++) {
			// chemin includes the child's own name and is matched as a substring, so no recursion
			// happens below any node whose path holds a name containing setting.
			if (!Nodes.get(i).chemin().contains("setting")) {
				Nodes.get(i).supprimeTousLesNodesEvaluerFalseOuNull();
			}

		}
	}

	/**
	 * Depth-first over the descendants only; true as soon as one has evaluer equal to "true".
	 */
	public boolean isChildEvaluate() {
		boolean flag = false;
		for (int i = 0; i < getNodes().size(); i++) {
			if (getNodes().get(i).getAttributs().get("evaluer") != null) {
				if (getNodes().get(i).getAttributs().get("evaluer").equals("true")) {
					flag = true;
					return flag;
				}
			}
			if (getNodes().get(i).getNodes().size() > 0) {
				flag = getNodes().get(i).isChildEvaluate();
				if (flag) {
					return true;
				}
			}
		}
		return flag;
	}

	public boolean isEvaluate() {
		if ((getAttributs().get("evaluer") != null) && !getAttributs().get("evaluer").isEmpty()) {
			if (getAttributs().get("evaluer").equals("true")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		// Builds the HTML label shown for the node. For the named kinds, the naming attribute is
		// cut before its last ‽, and for style:style also before its last ‼. Those kinds require
		// that attribute to be present.
		String texte;
		switch (nomElt) {
			case "style:style":
				if ((attributs.get("style:name").contains("‽"))) {
					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("style:name").substring(0, attributs.get("style:name").lastIndexOf("‽")) + "</P></HTML>";
				} else if ((attributs.get("style:name").contains("‼"))) {
					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("style:name").substring(0, attributs.get("style:name").lastIndexOf("‼")) + "</P></HTML>";
				}
				return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("style:name") + "</P></HTML>";
			case "style:master-page":
				if ((attributs.get("style:name").contains("‽"))){
					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("style:name").substring(0, attributs.get("style:name").lastIndexOf("‽")) + "</P></HTML>";
				}
				return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("style:name") + "</P></HTML>";

			case "text:sequence-decl":
				if ((attributs.get("text:name").contains("‽")))
					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("text:name").substring(0, attributs.get("text:name").lastIndexOf("‽")) + "</P></HTML>";
				return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("text:name") + "</P></HTML>";
			case "draw:frame":
				if ((attributs.get("draw:name").contains("‽"))) {
					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("draw:name").substring(0, attributs.get("draw:name").lastIndexOf("‽")) + "</P></HTML>";
						
				} else {
					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("draw:name") + "</P></HTML>";
				}
			case "page":
				if ((attributs.get("style:master-page-name").contains("‽"))) {
					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("style:master-page-name").substring(0, attributs.get("style:master-page-name").lastIndexOf("‽")) + "</P></HTML>";
				} else {

					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("style:master-page-name") + "</P></HTML>";
				}
			case "meta:user-defined":
				if (attributs.get("meta:name").contains("‽")) {
					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("meta:name").substring(0, attributs.get("meta:name").lastIndexOf("‽")) + "</P></HTML>";
				} else {
					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("meta:name") + "</P></HTML>";
				}
			case "text:section":
				if (attributs.get("text:name").contains("‽")) {
					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("text:name").substring(0, attributs.get("text:name").lastIndexOf("‽")) + "</P></HTML>";
				} else {
					return "<HTML><P><B>" + nomElt + "</B> * " + attributs.get("text:name") + "</P></HTML>";
				}
			case "text:p":
			case "text:h":
			case "text:list-item":
				texte = retourneLesContenusEnfants("");
				// Example: rendered text of 20 characters is cut to its first 14 characters
				// followed by " ...", while text of 18 characters or fewer is shown whole.
				if (texte.length() > 18) {
					texte = texte.substring(0, 14) + " ...";
				}
				return "<HTML><P><B>" + nomElt + "</B> * " + texte + "</P></HTML>";

			default:
				if (nomElt.equals("style:default-style")) {
					texte = attributs.get("style:family");
					return "<HTML><P><B>" + nomElt + "</B> * " +texte + "</P></HTML>";
				} else if (nomElt.equals("style:default-style")) {
					texte = attributs.get("style:family");
					return "<HTML><P><B>" + nomElt + "</B> * " +texte + "</P></HTML>";
				} else if (nomElt.equals("number:date-style")) {
					texte = attributs.get("style:name");
					return "<HTML><P><B>" + nomElt + "</B> * " +texte + "</P></HTML>";
				} else {
					return "<HTML><P><B>" + nomElt + "</P></HTML>";
				}
		}
	}

	// copie en profondeur des enfants, des attributs et du contenu
	@Override
	public node clone() throws CloneNotSupportedException {
		// super.clone copies the fields shallowly; the attribute table, the text slots and the
		// children are then replaced by copies. Each non-null child is cloned recursively and
		// re-parented to the copy, while the copy keeps the original's parent. attributs must be a
		// Hashtable for the cast.
		node b = (node) super.clone();
		b.setAttributs(new Hashtable<String, String>((Hashtable<String, String>) attributs));
		b.setContenu(new ArrayList<String>(contenu));
		b.setNodes(new ArrayList<node>());
		for (int i = 0; i < Nodes.size(); i++) {
			if (Nodes.get(i) != null) {
				node enfant = Nodes.get(i).clone();
				enfant.setParent(b);
				b.getNodes().add(enfant);
			}
		}
		return b;
	}

	public node supprimeTousLesNodesParents() {

		// Clears only this node's own link; it stays in its parent's children list, and its
		// descendants keep their links.
		setParent(null);

		return this;
	}

	/**
	 * Replaces ‽ with ‼ in every attribute value across the subtree; the next method does the
	 * reverse.
	 */
	public void changeLesCodesEvaluateursVersCodeATraversAnalyseStyle() {
		Enumeration<String> elements = getAttributs().keys();
		while (elements.hasMoreElements()) {
			String value;
			String key = elements.nextElement();
			if ((attributs.get(key) != null) && attributs.get(key).contains("‽")) {
				value = attributs.get(key);
				value = value.replace("‽", "‼");
				attributs.put(key, value);
			}
		}
		if (Nodes.size() > 0) {
			for (int i = 0; i < Nodes.size(); i++) {
				if (Nodes.get(i) != null) {
					Nodes.get(i).changeLesCodesEvaluateursVersCodeATraversAnalyseStyle();
				}
			}
		}

	}

	public void changeLesCodesEvaluateursVersCodeEvaluateurDirect() {
		Enumeration<String> elements = getAttributs().keys();
		while (elements.hasMoreElements()) {
			String value;
			String key = elements.nextElement();
			if ((attributs.get(key) != null) && attributs.get(key).contains("‼")) {
				value = attributs.get(key);
				value = value.replace("‼", "‽");
				attributs.put(key, value);
			}
		}
		if (Nodes.size() > 0) {
			for (int i = 0; i < Nodes.size(); i++) {
				if (Nodes.get(i) != null) {
					Nodes.get(i).changeLesCodesEvaluateursVersCodeEvaluateurDirect();
				}
			}
		}
	}

	/**
	 * True only when the name is empty and there are no attributes and no children; text slots are
	 * not considered.
	 */
	public boolean isVide() {
		boolean pasDenom = false;
		boolean pasDeAttribut = false;
		boolean pasDeNodes = false;
		if (nomElt.isEmpty()) {
			pasDenom = true;
		}

		if ((getAttributs() != null)) {
			if (getAttributs().size() == 0) {
				pasDeAttribut = true;
			}
		}

		if ((getAttributs() != null)) {
			if (getNodes().size() == 0) {
				pasDeNodes = true;
			}

		}
		if (pasDenom == true && pasDeAttribut == true && pasDeNodes == true) {
			return true;
		} else {
			return false;
		}

	}

	public node retourneLeNodeFrereAvant() {
		if ((parent != null) && (parent.getNodes().size() > 0)) {
			// indexOf compares by reference, so this must be the same object held in the parent's
			// list.
			int indexThis = parent.getNodes().indexOf(this);
			if (indexThis > 0) {
				return parent.getNodes().get(indexThis - 1);
			}
		}
		return null;

	}

	public node retourneLeNodeFrereApres() {
		if ((parent != null) && (parent.getNodes().size() > 0)) {
			int indexThis = parent.getNodes().indexOf(this);
			if (indexThis < parent.getNodes().size() - 1) {
				return parent.getNodes().get(indexThis + 1);
			}
		}
		return null;
	}
	/**
	 * A root gives 0, the same as a first child; a node absent from its parent's list gives -1.
	 */
	public Integer retourneIndexDuNode() {
		if ((parent != null) && (parent.getNodes().size() > 0)) {
			return parent.getNodes().indexOf(this);
		}
		return 0;
	}

	/**
	 * Requires a parent; the returned list is the parent's live children list, this node included.
	 */
	public ArrayList<node> retourneTousLesFreres() {
		return parent.getNodes();
	}

	public boolean isLastChildNode() {
		if (parent != null) {
			int indexThis = parent.getNodes().indexOf(this);
			if (indexThis == parent.getNodes().size() - 1) {
				return true;
			}
		}
		return false;
	}

	public boolean isFirstChildNode() {
		if (parent != null) {
			int indexThis = parent.getNodes().indexOf(this);
			if (indexThis == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Acts only when this is the last child of its parent. It looks at the first child of the
	 * parent's next sibling and, if that child is saut:automatique, appends its rendered text. If
	 * that first child is draw:frame, the sibling after the frame is checked instead. Returns an
	 * empty string otherwise.
	 */
	public String traitementDesSautAutomatiqueNodeSuivant() {		
		String contenuTextuel ="";
		if (isLastChildNode()) {
			node nodParent = getParent();
			if (nodParent != null) {
				node nodParentSuivant = nodParent.retourneLeNodeFrereApres();
				if ((nodParentSuivant != null) && (nodParentSuivant.getNodes().size() > 0)) {
					node premierChildDuParentSuivant = nodParentSuivant.getNodes().get(0);
					if (premierChildDuParentSuivant != null) {
						if (premierChildDuParentSuivant.getNomElt().equals("saut:automatique")) {
							if ((premierChildDuParentSuivant.retourneLesContenusEnfants("").length() > 0)) {
								contenuTextuel += premierChildDuParentSuivant.retourneLesContenusEnfants("");
							}
						}
						if (premierChildDuParentSuivant.getNomElt().equals("draw:frame")) {
							premierChildDuParentSuivant = premierChildDuParentSuivant.retourneLeNodeFrereApres();
							if ((premierChildDuParentSuivant != null)
									&& (premierChildDuParentSuivant.getNomElt().equals("saut:automatique"))) {
								if ((premierChildDuParentSuivant.retourneLesContenusEnfants("").length() > 0)) {
									contenuTextuel += premierChildDuParentSuivant.retourneLesContenusEnfants("");
								}
							}
						}
					}
				}
			}
		}
		return contenuTextuel;
	}

	public node racineDuNode() {
		if (parent != null) {
			return parent.racineDuNode();
		} else {
			return this;
		}

	}

	/**
	 * Searches strict ancestors only, nearest first, and returns null at the root;
	 * retourneNodePage works the same way for page.
	 */
	public node retourneNodeStructurePage() {
		if (parent != null) {
			if (parent.getNomElt().equals("structurepage")) {
				return parent;
			} else {
				return parent.retourneNodeStructurePage();
			}
		} else {
			return null;
		}

	}

	public node retourneNodePage() {
		if (parent != null) {
			if (parent.getNomElt().equals("page")) {
				return parent;
			} else {
				return parent.retourneNodePage();
			}
		} else {
			return null;
		}

	}

	/**
	 * Only the children list is emptied; text slots stay, and the removed children keep their
	 * parent links.
	 */
	public node supprimeTousLesEnfants() {
		getNodes().clear();
		return this;
	}

	private String retourneTexteALaPlaceContenu() {
		
		// "non" means the kind has no substitute text. draw:frame and text:database-display give
		// an empty substitute, so callers render nothing for them.
		switch (nomElt) {
			
			case "text:database-display":
			case "draw:frame":
				return "";
			case "text:conditional-text":
				return "[texte conditionnel]";
			case "text:date":
				return "[text:date]";
			case "text:creator":
				return "[text:creator]";
			case "text:editing-cycles":
				return "[text:editing-cycles]";
			case "text:page-number":
				return "[text:page-number]";	
			case "text:initial-creator":
				return "[text:initial-creator]";	
			default:
				return "non";
		}

	}
}
