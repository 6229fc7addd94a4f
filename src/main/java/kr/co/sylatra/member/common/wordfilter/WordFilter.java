/*
 * Masks listed words in text. load reads the asset wordfilter.txt line by line, adds each
 * non-empty line as a keyword whose output is the line itself, and prepares the searcher at end of
 * file; maskWords then scans a string's UTF-8 bytes and replaces each matched span with one mask.
 * load must finish before maskWords, since searching an unprepared searcher throws
 * IllegalStateException, which maskWords does not catch.
 */
package kr.co.sylatra.member.common.wordfilter;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Set;

public class WordFilter {
    KeywordSearcher searcher;
    static boolean initialized;
    static WordFilter instance;
    byte[] buffer;

    static {
        initialized = false;
    }

    /**
     * The constructor is private, so only getInstance creates the instance; the searcher stays
     * empty until load.
     */
    private WordFilter() {
        instance = this;
        if (this.searcher == null) {
            this.searcher = new KeywordSearcher();
        }
    }

    public static WordFilter getInstance() {
        if (instance == null) {
            instance = new WordFilter();
        }

        return instance;
    }

    /**
     * Every call adds to the same searcher; once a call has prepared it, the next call fails at
     * its first addKeyword, and that exception is caught and printed like a read error.
     */
    public void load(Context context) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is = null;
        BufferedReader br = null;

        try {
            is = assetManager.open("wordfilter.txt");
            if (is != null) {
                InputStreamReader isr = new InputStreamReader(is);
                br = new BufferedReader(isr);

                while(true) {
                    String line = br.readLine();
                    if (line == null) {
                        this.searcher.prepare();
                        break;
                    }

                    if (line != null && line.length() >= 1) {
                        // The UTF-8 bytes are the keyword and the line is the output, so an
                        // output's UTF-8 length equals the match length maskWords needs.
                        this.searcher.addKeyword(line.getBytes("UTF-8"), line);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }

        }

    }

    /**
     * Returns src unchanged when it is null, empty, longer than 1000 chars, or has no match;
     * otherwise a new String. A String first parameter replaces the default mask "O"; other or
     * missing parameters keep it.
     */
    public String maskWords(String src, Object... params) {
        int ret = 0;
        if (src != null && src.length() > 0 && 1000 >= src.length()) {
            try {
                String mask_str = "O";
                byte[] mask = mask_str.getBytes("UTF-8");
                if (params != null && params.length > 0 && params[0] instanceof String) {
                    mask_str = (String)params[0];
                    mask = mask_str.getBytes("UTF-8");
                }

                // Match positions are byte offsets into this UTF-8 array, not char indexes, so all
                // copying works on bytes.
                byte[] text = src.getBytes("UTF-8");
                int srclen = text.length;
                int pos = 0;
                Iterator it = this.searcher.search(text);

                int found;
                for(found = 0; it.hasNext(); ++found) {
                    // Each match consumes at least one text byte, so the output fits in the text
                    // plus one mask per text byte; this buffer is reused across calls, grown when
                    // needed and overwritten from offset 0 each time.
                    int need = srclen * (mask.length + 1);
                    if (this.buffer == null || this.buffer.length < need) {
                        this.buffer = new byte[Math.max(4000, need)];
                    }

                    SearchResult sr = (SearchResult)it.next();
                    Set outputs = sr.getOutputs();
                    int epos = sr.getPosition();
                    Iterator i = outputs.iterator();
                    // The longest output per match sets the length of the masked span.
                    Object o = null;
                    int best = -1;
                    while (i.hasNext()) {
                        Object c = i.next();
                        // Non-String outputs get -1 and never win, so o stays null when a match
                        // has no String output.
                        int clen = c instanceof String ? ((String)c).getBytes("UTF-8").length : -1;
                        if (clen > best) {
                            best = clen;
                            o = c;
                        }
                    }
                    if (o != null) {
                        if (o instanceof String) {
                            String out = (String)o;
                            byte[] morpheme = out.getBytes("UTF-8");
                            if (morpheme != null) {
                                int mlen = morpheme.length;
                                if (mlen > 0 && pos < epos) {
                                    // Example: keyword "bad" in "a bad b" ends at epos 5 with mlen
                                    // 3 and pos 0, so tmplen 2 copies "a ", the mask follows, and
                                    // pos becomes 5. A match starting before pos gives tmplen zero
                                    // or less and adds only the mask.
                                    int tmplen = epos - mlen - pos;
                                    if (tmplen > 0) {
                                        System.arraycopy(text, pos, this.buffer, ret, tmplen);
                                        ret += tmplen;
                                    }

                                    System.arraycopy(mask, 0, this.buffer, ret, mask.length);
                                    ret += mask.length;
                                    pos = epos;
                                }
                            }
                        }
                    }
                }

                if (found > 0) {
                    // Copies the tail after the last mask; in the example " b" follows, giving "a
                    // O b".
                    if (pos < text.length) {
                        int tmplen = text.length - pos;
                        if (tmplen > 0) {
                            System.arraycopy(text, pos, this.buffer, ret, tmplen);
                            ret += tmplen;
                        }
                    }

                    src = new String(this.buffer, 0, ret, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return src;
    }
}
