/*
 * Splits a string on a separator into tokens. Text between double quotes forms one token, in which
 * a doubled quote stands for a literal quote. The constructor runs the split once, and getTokens
 * returns the result as an array.
 */
package com.tf.cvcalc.filter;

import java.util.ArrayList;

public class CVSVTokenizer extends CVSVMark {

    private ArrayList m_tokenList;

    public CVSVTokenizer(String tokenStr, String seperator) {

        m_tokenList = new ArrayList();
        tokenize(tokenStr, seperator);
    }

    private void addElement(String element) {

        m_tokenList.add(element);
    }

    public final Object[] getTokens() {

        return m_tokenList.toArray();
    }

    private void tokenize(String tokenStr, String separator) {

        int iDq = tokenStr.indexOf(separator);

        // defp is where the next separator search starts; curp marks the position just before the
        // next token begins.
        int defp = 0; // default starting point
        iDq = tokenStr.indexOf("\"");
        int curp = -1;
        int idx = 0;

        // Split on the separator; text in double quotes forms one token,
        // with doubled quotes kept as a literal quote.
        while (true) {
            idx = tokenStr.indexOf(separator, defp);
            if ((idx == -1) && (iDq == -1)) // no separator or quote left
            {
                break;
            }

            // A quote found before the next separator, or with no separator left, starts a quoted
            // token.
            if ((iDq != -1) && ((idx == -1) || (idx > iDq))) {
                int idx0 = 0;
                StringBuffer tmpSb = null;
                int iDq0 = iDq;
                iDq = -1;
                curp++;
                // Example: for "a""b",x the loop appends a, then a quote and b, which gives the
                // token a"b, and stops at the comma; x is added at the end.
                while ((iDq0 < tokenStr.length() && tokenStr.charAt(iDq0) == '"') && (idx0 != -1)) {
                    idx0 = tokenStr.indexOf("\"", iDq0 + 1);
                    if (idx0 != -1) {
                        if (tmpSb != null) {
                            tmpSb.append("\"");
                        } else {
                            tmpSb = new StringBuffer();
                        }

                        tmpSb.append(tokenStr.substring(curp + 1, idx0));
                        iDq0 = idx0 + 1;
                        curp = idx0 + 1;
                    } else // if an unclosed quote remains at the end of the
                           // string, the rest is added as token
                    {
                        if (tmpSb == null) {
                            tmpSb = new StringBuffer();
                        }

                        tmpSb.append(tokenStr.substring(curp + 1, tokenStr.length()));
                        iDq0 = tokenStr.length();
                    }
                }
                // save the tmpBuf
                if (tmpSb != null) {
                    addElement(tmpSb.toString());
                }

                // re-initialize the idx
                idx = iDq0;
            } else {
                // A plain token runs from just after the previous separator up to this one, so two
                // adjacent separators give an empty token.
                curp++;
                addElement(tokenStr.substring(curp, idx));
            }

            defp = idx + 1;
            iDq = tokenStr.indexOf("\"", defp);
            curp = idx;
        }

        // Text after the last separator becomes the final token; a trailing separator or an empty
        // string adds nothing here.
        if (curp + 1 < tokenStr.length()) {
            addElement(tokenStr.substring(curp + 1, tokenStr.length()));
        }
    }

}
