/*
 * Loads the spreadsheet function catalogue from a bundled pipe-separated text resource into
 * class-wide maps on first use, then answers lookups by order number or by name.
 * confirmFunctionInfo fills the shared static maps once. It reads the default list first, then a
 * list for the UI language that sets localized names and a localized-name index. When no localized
 * list loads, it builds a fallback index from the application locale, with a special case for the
 * currency function at order 13. Every lookup runs confirmFunctionInfo before reading the maps,
 * and name lookups try localized names before default names.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.common.manager.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CVFunctionTable implements FunctionParamDefList {
    /**
     * Keyed by the order field exactly as written in the resource, so numeric lookups build the
     * key with "" + index and match only orders written without leading zeros or signs.
     */
    protected static HashMap<String, CVFunctionInfo> functionInfoMap;
    protected static HashMap<String, Function> functionMap;
    /**
     * Default name to order; when a name appears on several lines, the first line's order is kept.
     */
    protected static HashMap<String, String> defaultNameOrderMap;
    /**
     * Name-to-order index used for lookups by name: localized names from the UI-language list, a
     * small CJK fallback map, or the very same map object as defaultNameOrderMap.
     */
    protected static HashMap<String, String> localeNameOrderMap;
    protected static HashMap<String, String> functionNameLocaleMap;
    /**
     * Order to default name; a later line with the same order overwrites an earlier one.
     */
    protected static HashMap<String, String> orderDefaultNameMap;
    /**
     * Counts lines whose order parsed as an integer; lines with non-numeric orders are still
     * stored but not counted.
     */
    private static int orderedFunctionCount = 0;
    /**
     * Largest numeric order read, used as the exclusive upper bound in isBasicFunction(int).
     */
    private static int orderedFunctionMaxIndex = 0;
    /**
     * Volatile, so a thread that sees true without taking the lock also sees the maps written
     * before it was set.
     */
    private static volatile boolean functionInfoReady = false;
    
    /**
     * True for Korean and Japanese, and for Chinese only with country CN.
     */
    private static final boolean isCJK(Locale locale) {
        return "ko".equals(locale.getLanguage()) || "ja".equals(locale.getLanguage()) || ("zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry()));
    }

    /**
     * Builds all maps on first use, and every lookup below calls this first. A ready flag is set
     * only after the maps are filled, and the null check is made under the class lock so that
     * only the first caller reads the resources.
     */
    private final void confirmFunctionInfo() {
        if (!functionInfoReady) {
            synchronized (CVFunctionTable.class) {
                // functionInfoMap serves as the guard: a second thread that waited on the lock
                // finds it non-null and skips loading.
                if (functionInfoMap == null) {
                	functionInfoMap = new HashMap<String, CVFunctionInfo>();
                    orderDefaultNameMap = new HashMap<String, String>();
                    defaultNameOrderMap = new HashMap<String, String>();
                    
                    // The application locale decides the currency name for order 13, while the UI
                    // locale decides which localized list is read.
                    Locale currentAppLocale = TFLocale.getApplicationLocale();
                    boolean isCJKLocale = isCJK(currentAppLocale);
					
                    InputStream defaultInputStream = null;
                    try {
                        defaultInputStream = CVFunctionTable.class.getResourceAsStream("/com/tf/spreadsheet/doc/resources/FunctionList" + ".txt");
                        InputStreamReader fis = new InputStreamReader(defaultInputStream, "UTF-8");
                        BufferedReader br = new BufferedReader(fis);
            			
        				String s;
        				// Each data line is type|category|order|name|min|max|support, optionally
        				// followed by |visible|package_flags|serial_no. For example,
        				// 0|2|7|ABC|1|3|1 gives order "7", name ABC, min 1, max 3 and support
        				// true, with the defaults visible true, package flags 0 and serial 1.
        				while ((s = br.readLine()) != null) {
        					// Blank lines, lines starting with # and lines without any | are
        					// skipped.
        					if (s.length() == 0)
        					    continue;

        					if (s.startsWith("#"))
        					    continue;

        					if (s.indexOf('|') == -1)
        					    continue;
        					
        					int prevIdx = 0;
        					int idx = s.indexOf('|');
        					// Each field runs from prevIdx to the next |. A parse failure here
        					// throws to the outer catch, which stops reading but keeps the entries
        					// already stored.
        					byte type = Byte.parseByte(s.substring(prevIdx, idx));
        					prevIdx = idx + 1;
        					idx = s.indexOf('|', prevIdx);
        					byte category = Byte.parseByte(s.substring(prevIdx, idx));
        					prevIdx = idx + 1;
        					idx = s.indexOf('|', prevIdx);
        					String order = s.substring(prevIdx, idx);
        					try {
    							// Orders that are not integers are still used as map keys but
    							// leave both counters unchanged.
    							int orderInt = Integer.parseInt(order);
    							orderedFunctionCount++;
    							orderedFunctionMaxIndex = Math.max(orderedFunctionMaxIndex, orderInt);
    						} catch (Exception e) {
    						}
        					prevIdx = idx + 1;
        					idx = s.indexOf('|', prevIdx);
        					String name = s.substring(prevIdx, idx);
        					prevIdx = idx + 1;
        					idx = s.indexOf('|', prevIdx);
        					byte min = Byte.parseByte(s.substring(prevIdx, idx));
        					prevIdx = idx + 1;
        					idx = s.indexOf('|', prevIdx);
        					short max = Short.parseShort(s.substring(prevIdx, idx));
        					prevIdx = idx + 1;
        					idx = s.indexOf('|', prevIdx);
        					boolean support = false;
        					boolean visible = true;
        					int package_flags = 0;
        					int serial_no = 1;
        					// If no | follows max, support is the last field and every later field
        					// keeps its default.
        					if (idx > -1) {
        						support = (s.substring(prevIdx, idx).equals("1")) ? true : false;
        						prevIdx = idx + 1;
    						
        					    // A trailing | after support with nothing after it leaves visible
        					    // and the later fields at their defaults.
        					    if (prevIdx < s.length()) {
            						idx = s.indexOf('|', prevIdx);
    						        // When visible is followed by |, package_flags is read up to
    						        // the next |. serial_no, if present, may end the line or be
    						        // followed by |.
    						        if (idx > -1) {
    						            visible = s.substring(prevIdx, idx).equals("1");
    						            prevIdx = idx + 1;
        						
    						            idx = s.indexOf('|', prevIdx);
    						            package_flags = Integer.parseInt(s.substring(prevIdx, idx));
    						            prevIdx = idx + 1;
    						            if (prevIdx < s.length()) {
    						                idx = s.indexOf('|', prevIdx);
    						                if (idx > -1) {
    						                    serial_no = Integer.parseInt(s.substring(prevIdx, idx));
    						                } else {
    						                    serial_no = Integer.parseInt(s.substring(prevIdx, s.length()));
    						                }
    						            }
    						        } else {
    						            visible = s.substring(prevIdx, s.length()).equals("1");
    						        }
    						    }
        					} else {
        						support = (s.substring(prevIdx, s.length()).equals("1")) ? true : false;
        					}
                            
        					com.tf.spreadsheet.doc.func.CVFunctionInfo info = this.createFunctionInfo(type, category, order, name, min, max, support, visible, package_flags, serial_no);
        					// A line whose order was already seen replaces that order's info and
        					// default name, but defaultNameOrderMap keeps the first order for a
        					// repeated name.
        					functionInfoMap.put(order, info);
        					orderDefaultNameMap.put(order, name);
        					if (!defaultNameOrderMap.containsKey(name)) {
        						defaultNameOrderMap.put(name, order);
        					}
        				}
                    } catch (Exception e) {
                    	// Any exception, including a missing resource, is logged, and the maps
                    	// keep whatever was read before it.
                    	TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                    } finally {
                    	try {
                    		if (defaultInputStream != null) {
                    			defaultInputStream.close();
                    			defaultInputStream = null;
                    		}
                    	} catch (IOException ignore) {
                    	}
                    }
 
                    boolean isLocalizedActivated = false;
        			// An English UI uses the default names, so no localized list is read.
        			if (!TFLocale.getUILocale().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                        boolean isCJKUILocale = isCJK(TFLocale.getUILocale());
        			    
                        InputStream localeInputStream = null;
        			    try {
        			        // Tries the full locale string first, such as ko_KR, then the bare
        			        // language. If neither resource exists, building the reader fails on
        			        // the null stream, the catch swallows it, and the fallback below
        			        // applies.
        			        localeInputStream = CVFunctionTable.class.getResourceAsStream("/com/tf/spreadsheet/doc/resources/FunctionList"  + "_" + TFLocale.getUILocale().toString() + ".txt");
        				    if (localeInputStream == null) {
        				        localeInputStream = CVFunctionTable.class.getResourceAsStream("/com/tf/spreadsheet/doc/resources/FunctionList"  + "_" + TFLocale.getUILocale().getLanguage() + ".txt");        				    	
        				    }
        			        InputStreamReader fis = new InputStreamReader(localeInputStream, "UTF-8");
        				    BufferedReader br = new BufferedReader(fis);
        					
        					String s;
        					// Created before the loop, so a partly read list is still replaced by
        					// the fallback if reading fails, since isLocalizedActivated is set
        					// only after the loop completes.
        					localeNameOrderMap = new HashMap<String, String>();
        					while ((s = br.readLine()) != null) {
        						if (s.length() == 0)
        						    continue;

        						if (s.startsWith("#"))
        						    continue;

        						if (s.indexOf('|') == -1)
        						    continue;
        						
        						// Only the third field (order) and the fourth field (name) of a
        						// localized line are used; all other properties come from the
        						// default list.
        						int orderStartPos = s.indexOf('|', s.indexOf('|')+1)+1;
        						int orderEndPos = s.indexOf('|', orderStartPos);
        						String order = s.substring(orderStartPos, orderEndPos);
        						
        						int nameStartPos = orderEndPos + 1;
        						int nameEndPos = s.indexOf('|', nameStartPos);
        						String name = s.substring(nameStartPos, nameEndPos);
        						
        						// For order 13, a CJK application locale forces WON, YEN or RMB.
        						// Otherwise a CJK UI locale forces DOLLAR, and any other
        						// combination keeps the name from the file.
        						if (order.equals("13")) {
        						    if (isCJKLocale) {
        						        name = confirmCurrencyFunctionName(currentAppLocale, name);
        						    } else {
        						        if (isCJKUILocale) {
        						            name = "DOLLAR";
        						        }
        						    }
        						}
        						// The first order seen for a localized name wins. Whenever order
        						// 13 is added, DOLLAR is also mapped to order 204 so that name
        						// still resolves.
        						if (!localeNameOrderMap.containsKey(name)) {
        							localeNameOrderMap.put(name, order);
                                    if (order.equals("13") && !order.equals("DOLLAR")) {
                                        localeNameOrderMap.put("DOLLAR", "204");
                                    }
        						}
        						// Every localized order must already exist in the default list; a
        						// missing one fails at setLocaledName and ends the read without
        						// activating the localized list.
        						com.tf.spreadsheet.doc.func.CVFunctionInfo info = functionInfoMap.get(order);
        						assert(info != null);
        						info.setLocaledName(name);
        					}
        					isLocalizedActivated = true;
        			    } catch (Exception e) {
        			    } finally {
                        	try {
                        		if (localeInputStream != null) {
                        			localeInputStream.close();
                        			localeInputStream = null;
                        		}
                        	} catch (IOException ignore) {
                        	}
                        }
        			}
        			// Without a localized list, a CJK application locale gets a fresh map holding
        			// DOLLAR as order 204 and the local currency name as order 13. Any other
        			// locale reuses the default map object itself.
        			if (!isLocalizedActivated) {
        			    if ("ko".equals(currentAppLocale.getLanguage())) {
        			        localeNameOrderMap = getLocaleNameOrderMapOfCJK();
        			        localeNameOrderMap.put("WON", "13");
        			        functionInfoMap.get("13").setLocaledName("WON");
        			    } else if ("ja".equals(currentAppLocale.getLanguage())) {
        			        localeNameOrderMap = getLocaleNameOrderMapOfCJK();
        			        localeNameOrderMap.put("YEN", "13");
        			        functionInfoMap.get("13").setLocaledName("YEN");
        			    } else if ("zh".equals(currentAppLocale.getLanguage()) && "CN".equals(currentAppLocale.getCountry())) {
        			        localeNameOrderMap = getLocaleNameOrderMapOfCJK();
        			        localeNameOrderMap.put("RMB", "13");
        			        functionInfoMap.get("13").setLocaledName("RMB");
        			    } else {
        			        localeNameOrderMap = defaultNameOrderMap;
        			    }
        			}
                }
                // Set after the block even when loading failed, so later calls never reload and
                // see whatever the maps hold.
                functionInfoReady = true;
            }
        }
    }

    /**
     * Returns the fixed currency name for a CJK application locale and otherwise returns the given
     * name.
     */
    private static final String confirmCurrencyFunctionName(Locale currentAppLocale, String name) {
        if ("ko".equals(currentAppLocale.getLanguage())) {
            return "WON";
        }
        if ("ja".equals(currentAppLocale.getLanguage())) {
            return "YEN";
        }
        if ("zh".equals(currentAppLocale.getLanguage())&& "CN".equals(currentAppLocale.getCountry())) {
            return "RMB";
        }
        
        return name;
    }

    /**
     * Returns a new map on every call, so the caller's additions affect only this fallback.
     */
    private static final HashMap<String, String> getLocaleNameOrderMapOfCJK() {
        HashMap<String, String> map = new HashMap<String, String>();
        
        map.put("DOLLAR", "204");
        // we will add the currency function name after this call stack
        
        return map;
    }

    /**
     * Factory for each entry read from the default list; a subclass can override it to supply
     * different info objects.
     */
    protected CVFunctionInfo createFunctionInfo(byte type, byte category, String order, String name, byte minSize, short maxSize, boolean support, boolean visible, int package_flags, int serial_no) {
	    return new CVFunctionInfo(type, category, order, name, minSize, maxSize, support, visible, package_flags, serial_no);
	}

    /**
     * Returns order(number) of function which indicate currentText.
     * @return the order of function. If the function is not valid, return -1.
     */
    public final int getBasicFunctionNumber(String currentText) {
        // The name is upper-cased, so lookup ignores case, and entries of type 2 are reported as
        // not found.
        CVFunctionInfo functionInfo = this.getFunctionInfo(-1, currentText.toUpperCase());
        if ((functionInfo != null) && (functionInfo.getType() != 2)) {
            return Integer.parseInt(functionInfo.getOrder());
        }
        return -1;
    }

    public com.tf.spreadsheet.doc.func.Function getFunction(String funcName) {
        if (funcName == null) {
            return null;
        }
        // The upper-cased name is resolved through localized names first, then default names.
        CVFunctionInfo functionInfo = this.getFunctionInfo(-1, funcName.toUpperCase());
        if (functionInfo == null) {
            return null;
        }
        if (!functionInfo.isSupport()) {
            return null;
        }
        // The implementation is created once per entry and cached on it. A null result marks the
        // entry unsupported, so later calls stop at the support check and return null.
        com.tf.spreadsheet.doc.func.Function function = functionInfo.getFunction();
        if (function == null) {
            String packageName = functionInfo.getPackage();
            try {
                function = createFunction(packageName);
                if (function != null) {
                    functionInfo.setFunction(function);
                } else {
                    functionInfo.setSupport(false);
                }
            } catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                TFLog.trace(TFLog.Category.CALC, "function com.tf.calc.doc.func." + packageName + " loading failed");
            }
        }

        return function;
    }

    protected Function createFunction(String functionName) 
            throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        
        // The class name is the entry's package field appended to com.tf.calc.doc.func.
        // newInstance needs an accessible no-argument constructor.
        return (Function)PackageManager.getManager().getClass(
                "com.tf.calc.doc.func." + functionName).newInstance();
    }

    /**
     * Returns the function to invoke in performance of a function identified by functionIndex.
     */
    public Function getBasicFunction(int indexFunc) {
        // Null when no entry has this order; getFunction then returns null as well.
        String funcName = getBasicFunctionName(indexFunc);
        return getFunction(funcName);
    }

    /**
     * Returns the name of a function that is identified by functionIndex
     */
    public String getBasicFunctionName(int idxFunc) {
        confirmFunctionInfo();
        CVFunctionInfo functionInfo = functionInfoMap.get("" + idxFunc);
        return (functionInfo != null) ? functionInfo.getName() : null;
    }

    /**
     * Returns default the name of a function that is identified by functionIndex
     */
    public String getDefaultFunctionName(int idxFunc) {
        confirmFunctionInfo();
        CVFunctionInfo functionInfo = functionInfoMap.get("" + idxFunc);
        return (functionInfo != null) ? functionInfo.getDefaultName() : null;
    }

    public final boolean isBasicFunction(int order) {
        confirmFunctionInfo();
        // True for 0 up to one less than the largest numeric order read; it does not check that an
        // entry exists for that order.
        return (order >= 0 && order < orderedFunctionMaxIndex);
    }

    protected String getOrderByFunctionName(String funcName) {
        confirmFunctionInfo();
        // Localized names take precedence; a name found in neither map gives null.
        String temp = localeNameOrderMap.get(funcName);
        temp = (temp == null) ? defaultNameOrderMap.get(funcName) : temp;
        return temp;
    }

    public final boolean isBasicFunction(String funcName) {
        // True only when the name resolves to an order that parses as an integer. An unknown name
        // yields a null order, whose parse fails and leaves false.
        String order = getOrderByFunctionName(funcName.toUpperCase());
        boolean flag = false;
        try {
            Integer.parseInt(order);
            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }

    public final String[] getFunctionList() {
        confirmFunctionInfo();
    	
        // When order 13 reports the same name as the default name of order 204, order 13 is left
        // out of the list.
        boolean isHiddenDOLLARFunction = functionInfoMap.get("13").getName().equals(orderDefaultNameMap.get("204"));

        List<String> list = new LinkedList<String>();
        // Unlike the category version, this list includes unsupported and invisible entries; the
        // map has no order, so the names are sorted afterwards.
        for (CVFunctionInfo functionInfo : functionInfoMap.values()) {
        	if (isHiddenDOLLARFunction && functionInfo.getOrder().equals("13")) continue;
            list.add(functionInfo.getName());
        }

        Collections.sort(list);
        String[] funcList = new String[list.size()];
        list.toArray(funcList);
        return funcList;
    }

    public final String[] getFunctionList(int category) {
        confirmFunctionInfo();
    	boolean isHiddenDOLLARFunction = false;
        // Category -1 means all categories. The duplicate-name check runs only for -1 and 9, so
        // other categories keep order 13; a list without order 13 has nothing to hide.
        if ((category == -1 || category == 9) && functionInfoMap.containsKey("13")) {
            isHiddenDOLLARFunction = functionInfoMap.get("13").getName().equals(orderDefaultNameMap.get("204"));
        }
        
        // Only supported, visible entries are listed, limited to the given category unless it is
        // -1, and sorted by name.
        List<String> list = new LinkedList<String>();
        for (CVFunctionInfo functionInfo : functionInfoMap.values()) {
            if (!functionInfo.isSupport()) continue;
            if (!functionInfo.isVisible()) continue;
        	if (isHiddenDOLLARFunction && functionInfo.getOrder().equals("13")) continue;
            if (category == -1 || functionInfo.getCategory() == category) {
            	list.add(functionInfo.getName());
            }
        }

        Collections.sort(list);
        String[] funcList = new String[list.size()];
        list.toArray(funcList);
        return funcList;
    }

    public final int getMaxParamCount(int index, String name) {
        // Requires the index or the name to resolve to an existing entry.
        return getFunctionInfo(index, name).getMax();
    }

    public CVFunctionInfo getFunctionInfo(int index, String name) {
        confirmFunctionInfo();
    	CVFunctionInfo functionInfo = null;
        // A non-negative index selects by order and ignores the name. A negative index falls back
        // to the name, and with a null name the result is null.
        if (index >= 0) {
            functionInfo = functionInfoMap.get("" + index);
        } else if (name != null) {
            String order = getOrderByFunctionName(name.toUpperCase());
            functionInfo = functionInfoMap.get(order);
        }
        return functionInfo;
    }

    public final int getMinParamCount(int index, String name) {
        return getFunctionInfo(index, name).getMin();
    }
}
