/*
 * Reads the document catalog through the cross-reference table and answers page and named
 * destination lookups. The constructor validates the catalog and its page tree root, sizes a page
 * list from the root's count, and picks up the optional destinations, URI base, metadata, outlines
 * and AcroForm entries. Pages are built lazily: getPage walks the page tree down to a 1-based
 * index the first time that index is requested. findPage goes the other way, counting the pages
 * before a page reference by climbing its parent chain. findDest looks in the Dests dictionary
 * first and falls back to the sorted name tree.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * This is a wrapper around the PDF Catalog.
 */
class Catalog {
	/**
	 * Root of the page tree; every page search in readPageInfo starts here.
	 */
	PDFDict pagesDict;
	/**
	 * One slot per page at index pageIdx - 1, left null until that page is first read.
	 */
	private Vector pages; // Page
	private PDFDict dests;
	private PDFDict nameTree;
	private String baseURI;
	private PDFStream metadata;
	private PDFDict outline;
	private PDFDict acroForm;
	private XRef xref;

	Catalog(XRef xrefA) throws SyntaxException {
		xref = xrefA;
		Object catDict = xref.getCatalog();
		// A missing or wrongly typed catalog, page tree root or root count makes construction fail
		// with SyntaxException; the other entries are optional and stay null when absent or of
		// another type.
		if (catDict instanceof PDFDict == false) {

			throw new SyntaxException("Catalog object is wrong type");
		}// end if

		PDFDict cat = (PDFDict) catDict;

		Object obj = cat.lookup("/Pages");
		if (obj instanceof PDFDict) {
			pagesDict = (PDFDict) obj;
		} else {

			throw new SyntaxException("Top-level pages object is wrong type");
		}// end else

		obj = pagesDict.lookup("/Count");
		if (obj instanceof Number == false) {

			throw new SyntaxException("Page count in top-level pages object is wrong type");
		}// end if

		int noOfPages = ((Number) obj).intValue();
		pages = new Vector(noOfPages);
		// setSize fills every slot with null so getPage can tell unread pages apart; the size
		// comes from the root's /Count, not from walking the tree.
		pages.setSize(noOfPages);

		// get the named destination dictionary
		dests = null;
		obj = cat.lookup("/Dests");
		if (obj instanceof PDFDict) {
			dests = (PDFDict) obj;
		}

		// get the name tree root for destinations
		nameTree = null;
		obj = cat.lookup("/Names");
		if (obj instanceof PDFDict) {
			PDFDict obj2 = (PDFDict) obj;
			obj = obj2.lookup("/Dests");
			if (obj instanceof PDFDict) {
				nameTree = (PDFDict) obj;
			}
		}

		// get the base URI
		baseURI = null;
		obj = cat.lookup("/URI");
		if (obj instanceof PDFDict) {
			PDFDict obj2 = (PDFDict) obj;
			obj = obj2.lookup("/Base");
			if (obj instanceof PDFString) {
				baseURI = ((PDFString) obj).getString();
			}
		}

		// get the metadata stream
		metadata = null;
		obj = cat.lookup("/Metadata");
		if (obj instanceof PDFStream) {
			metadata = (PDFStream) obj;
		}

		// get the outline dictionary
		outline = null;
		obj = cat.lookup("/Outlines");
		if (obj instanceof PDFDict) {
			outline = (PDFDict) obj;
		}
		// get the AcroForm dictionary
		acroForm = null;
		obj = cat.lookup("/AcroForm");
		if (obj instanceof PDFDict) {
			acroForm = (PDFDict) obj;
		}
	}// end constructor

	/**
	 * Searches one name tree node: a node with /Names is treated as a leaf and settles the result,
	 * otherwise the first kid whose /Limits range contains the name is searched recursively.
	 */
	private Object findDestInTree(PDFDict node, String name) {
		PDFArray names = null;
		PDFArray kids = null;
		PDFDict kid = null;
		PDFString nameObj = null;
		Object obj = null;
		Object obj2 = null;
		int i = 0;
		int cmp = 0;

		// find the name in the current node
		obj = node.lookup("/Names");
		if (obj instanceof PDFArray) {
			names = (PDFArray) obj;
			// The array alternates keys and values, so keys sit at even indexes with each value
			// right after its key.
			for (i = 0; i < names.getLength(); i += 2) {
				obj = names.get(i);
				if (obj instanceof PDFString) {
					nameObj = (PDFString) obj;
					cmp = name.compareTo(nameObj.getString());
					if (cmp == 0) {
						return names.get(i + 1);
					} else if (cmp < 0) {
						return null; // this will happen if the names are out of order
					}// end else
				}// end if
			}// end for
			return null;
		}

		// search the kids
		obj = node.lookup("/Kids");
		if (obj instanceof PDFArray) {
			kids = (PDFArray) obj;
			for (i = 0; i < kids.getLength(); ++i) {
				obj = kids.get(i);
				if (obj instanceof PDFDict) {
					kid = (PDFDict) obj;
					// A kid without a /Limits array, or with limits that are not strings, is never
					// searched.
					obj = kid.lookup("/Limits");
					if (obj instanceof PDFArray) {
						names = (PDFArray) obj;
						obj = names.get(0);
						if (obj instanceof PDFString) {
							nameObj = (PDFString) obj;
							if (name.compareTo(nameObj.getString()) < 0) {
								continue;
							}// end if
						} else {
							continue;
						}// end else
						obj = names.get(1);
						if (obj instanceof PDFString) {
							nameObj = (PDFString) obj;
							if (name.compareTo(nameObj.getString()) > 0) {
								continue;
							}// end if
						} else {
							continue;
						}// end else
						// the name lies within this kid's limits
						return findDestInTree(kid, name);
					}// end if
				}// end if
			}// end for
		}// end if

		return null;

	}// end method findDestInTree()

	// Read information about the specified page <pageIdx> and store it in
	// pages. If <parentAttrs> is not NULL, it will be used as the parent's
	// attributes. <kidsIdx> is the number of pages that come before <node>
	// in the page tree.
	private void readPageInfo(PDFDict node, PageAttrs parentAttrs, int pageIdx, int kidsIdx) throws SyntaxException {

		// Attributes inherit from the parent's, so a leaf page receives values set anywhere above
		// it.
		PageAttrs attrs = new PageAttrs(parentAttrs, node);
		Object obj = node.lookup("/Kids");
		if (obj instanceof PDFArray == false) {
			throw new SyntaxException("Kids object (page " + (kidsIdx + 1) + ") is wrong type");
		}// end if
		PDFArray kids = (PDFArray) obj;

		obj = node.lookup("/Count");
		int count = ((Number) obj).intValue();

		// Every kid is a page.
		if (kids.getLength() == count) {
			// When the kid count equals /Count every kid is taken as a page and indexed directly:
			// with pageIdx 7 and kidsIdx 4 this is kid 2; if that kid is not a /Page, its subtree
			// is searched with kidsIdx set to pageIdx - 1.
			obj = kids.get(pageIdx - kidsIdx - 1);

			if (obj instanceof PDFDict) {
				PDFDict kid = (PDFDict) obj;

				// This is a leaf node.
				if (kid.is("/Page")) {
					PageAttrs attrs2 = new PageAttrs(attrs, kid);
					// getNF yields the indirect reference, which the new Page keeps.
					obj = kids.getNF(pageIdx - kidsIdx - 1);

					pages.setElementAt(new Page(xref, pageIdx, (PDFRef) obj, kid, attrs2), pageIdx - 1);
				} else { // This is a page tree.
					readPageInfo(kid, attrs, pageIdx, pageIdx - 1);
				}// end else
			}// end if
		} else { // This is a tree.
			// j counts the pages passed inside this node; for pageIdx 5 with kids page, page and a
			// subtree whose /Count is 4, j reaches 2, then 2 + 0 + 4 >= 5 sends the search into
			// the subtree with kidsIdx 2. If no kid matches, the slot stays null.
			int i, j = 0;
			for (i = 0; i < kids.getLength(); ++i) {
				obj = kids.get(i);

				if (obj instanceof PDFDict) {
					PDFDict kid = (PDFDict) obj;
					if (kid.is("/Page")) {
						if (++j + kidsIdx == pageIdx) {
							PageAttrs attrs2 = new PageAttrs(attrs, kid);
							PDFRef ref = (PDFRef) kids.getNF(i);
							pages.setElementAt(new Page(xref, pageIdx, ref, kid, attrs2), pageIdx - 1);

							return;
						}
					} else {
						obj = kid.lookup("/Count");
						if (obj instanceof Number == false) {
							throw new SyntaxException("Page count in page kids object is wrong type");
						}
						count = ((Number) obj).intValue();
						if (j + kidsIdx + count >= pageIdx) {
							readPageInfo(kid, attrs, pageIdx, kidsIdx + j);
							return;
						}
						j += count;
					}
				} else {
					// A kid that is not a dictionary is reported and skipped without adding to j.
					PDFError.error(-1, "Kid object (page " + (kidsIdx + 1) + ") is wrong type");
				}
			}
		}
	}// end method readPageInfo()

	// Calculate the number of Page objects in pages reachable before <ref>
	int calcPrevPages(PDFRef ref) throws SyntaxException {
		// Recurses up through /Parent: the pages before the parent are counted first, then the
		// siblings that come before ref under that parent are added; a node that is not a
		// dictionary or has no parent reference contributes 0.
		Object obj = xref.fetch(ref);

		if (obj instanceof PDFDict == false) {
			return 0;
		}// end if
		PDFDict dict = (PDFDict) obj;

		int noOfPages = 0;

		// Calculate the number of Pages in ancestors
		Object obj2 = dict.lookupNF("/Parent");
		// current page is root
		if (obj2 instanceof PDFRef == false) {
			return 0;
		}// end if
		PDFRef parentRef = (PDFRef) obj2;
		noOfPages = calcPrevPages(parentRef);

		obj2 = dict.lookup("/Parent");
		if (obj2 instanceof PDFDict) {
			PDFDict parentDict = (PDFDict) obj2;

			PDFArray kids = (PDFArray) parentDict.lookup("/Kids");
			obj2 = parentDict.lookup("/Count");
			int count = ((Number) obj2).intValue();

			int kidLength = kids.getLength();
			// When the kid count equals /Count each earlier kid counts as one page; otherwise a
			// /Page kid adds 1 and an intermediate node adds its /Count.
			if (kidLength == count) {
				for (int j = 0; j < kidLength; j++) {
					PDFRef ref2 = (PDFRef) kids.getNF(j);
					if (ref2.equals(ref)) {
						break;
					}// end if
					++noOfPages;
				}// end for
			} else {
				for (int j = 0; j < kidLength; j++) {
					PDFRef ref2 = (PDFRef) kids.getNF(j);
					if (ref2.equals(ref)) {
						break;
					}// end if
					obj2 = kids.get(j);
					if (obj2 instanceof PDFDict) {
						PDFDict kid = (PDFDict) obj2;
						if (kid.is("/Page")) {
							++noOfPages;
						}// end if
						else {
							obj2 = kid.lookup("/Count");
							if (obj2 instanceof Number == false) {
								throw new SyntaxException("Page count in page kids object is wrong type");
							}// end if
							count = ((Number) obj2).intValue();
							noOfPages += count;
						}// end else
					}// end if
				}// end for
			}// end else
		}// end if
		return noOfPages;
	}// end method calcPrevPages()

	/**
	 * Dests keys are names with a leading slash, so the slash is added when missing and the string
	 * interned, while the name tree search uses the name as given.
	 */
	LinkDest findDest(String name) {
		LinkDest dest = null;
		Object nameObj = null;
		Object obj1;

		// Search the Dests dictionary.
		if (dests != null) {
			String name2 = null;
			if (name.startsWith("/")) {
				name2 = name;
			} else {
				name2 = "/" + name;
				name2 = name2.intern();
			}// end else
			nameObj = dests.lookup(name2);
		}// end if

		// Search the name tree.
		if (nameObj == null && nameTree != null) {
			nameObj = findDestInTree(nameTree, name);
		}// end if

		// Destination missing or invalid.
		if (nameObj == null) {
			return null;
		}// end if

		try {
			// A destination may be the array itself or a dictionary whose /D holds the array; any
			// other value, or an array that LinkDest rejects, is reported and gives null.
			if (nameObj instanceof PDFArray) {
				dest = new LinkDest((PDFArray) nameObj);
			} else if (nameObj instanceof PDFDict) {
				obj1 = ((PDFDict) nameObj).lookup("/D");
				if (obj1 instanceof PDFArray) {
					dest = new LinkDest((PDFArray) obj1);
				} else {
					PDFError.error(-1, "Bad named destination value");
				}// end else
			} else {
				PDFError.error(-1, "Bad named destination value");
			}// end else
		} catch (SyntaxException e) {
			PDFError.error(-1, e.getMessage());
			dest = null;
		}// end catch

		return dest;
	}// end method findDest()

	int findPage(PDFRef pageRef) {
		try {
			// For a page with 4 pages before it in the tree this returns 5; 0 means a syntax error
			// occurred while climbing.
			return (calcPrevPages(pageRef) + 1);
		} catch (SyntaxException e) {
			PDFError.error(-1, e.getMessage());
		}// end catch
		return 0;
	}// end method findPage()

	PDFDict getAcroForm() {
		return acroForm;
	}// end method getAcroForm()

	String getBaseURI() {
		return baseURI;
	}// end method getBaseURI()

	int getNumPages() {
		return pages.size();
	}// end method getNumPages()

	PDFDict getOutline() {
		return outline;
	}// end method getOutline()

	Page getPage(int pageIdx) {
		// pageIdx is 1-based; the tree is walked only for an in-range index whose slot is still
		// null, and a walk that fails leaves the slot null, so null is returned.
		if (pages.size() >= pageIdx && pages.elementAt(pageIdx - 1) == null) {
			try {
				readPageInfo(pagesDict, null, pageIdx, 0);
			} catch (SyntaxException e) {
				PDFError.error(-1, e.getMessage());
			}// end catch
		}// end if
		return (Page) pages.elementAt(pageIdx - 1);
	}// end getPage()

}// end class Catalog
