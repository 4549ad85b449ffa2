/*
 * Parses a line-based layout definition into tables that a caller reads after construction: header
 * name/value pairs, named character arrays, aliases, the raw lines of auto blocks, and four
 * parallel lists of context keys, inputs, outputs and source line numbers. The constructor splits
 * the text into lines and runs a state machine over the block keywords. Array and alias lines go
 * to parseArray and parseAlias, context rules to parseRule and nocontext lines to parseOutput.
 * Those parsers use the arrays and aliases declared so far and the current lineNumber, so
 * declarations must come before the rules that use them. The outcome is reported in status rather
 * than thrown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LayoutParser
{
    /**
     * Result of the constructor: "OK" once every line is processed, otherwise an error message
     * ending in " at line N". The first error stops parsing and leaves the lists holding whatever
     * was added before it.
     */
    public String                status;

    /**
     * Line number, as a string, of the source line behind each entry. parseRule and parseOutput
     * append to it together with contextKeys, inputs and outputs, so the four lists stay the same
     * length and share indices.
     */
    public final ArrayList       lineNumbers;
    /**
     * Trimmed lines found between begin auto and its end line, stored without parsing and
     * including blank ones.
     */
    public final ArrayList       autoLines;

    /**
     * RuleElement entries with a name and items, in declaration order. A name's position here is
     * the index that indexOfArray returns and that rule elements store.
     */
    public final ArrayList       arrays;
    /**
     * Maps an alias name to its value string; a later declaration of the same name replaces the
     * earlier value.
     */
    public final HashMap         aliases;

    /**
     * HeaderEntry objects built from header lines that start with #, in file order.
     */
    public final ArrayList       headers;

    /**
     * Concatenated left-hand text for each expanded rule; parseOutput stores an empty string here.
     */
    public final ArrayList       contextKeys;
    /**
     * For context rules, the key value of each combination; for nocontext lines, the text to the
     * left of >.
     */
    public final ArrayList       inputs;
    /**
     * Text produced on the right of > for each entry.
     */
    public final ArrayList       outputs;

    /**
     * Count of lines read so far, comment lines included, so the first line is 1. Error messages
     * and lineNumbers use it.
     */
    public int                   lineNumber;

    /**
     * ASCII-only test for 0-9, A-F and a-f, used by every U+XXXX reader below.
     */
    public static boolean isHexDigit(final char c)
    {
    	return (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f') || (c >= '0' && c <= '9');
    }

    public LayoutParser(final String content) {
		
		lineNumbers = new ArrayList();
		arrays = new ArrayList();
		aliases = new HashMap();
		headers = new ArrayList();
		contextKeys = new ArrayList();
		outputs = new ArrayList();
		inputs = new ArrayList();
		autoLines = new ArrayList();
		lineNumber = 0;

        Checks.requireNotNull("content", content);
		// Splits on CRLF, CR or LF. CRLF is listed first so that it counts as one break. Text with
		// no break becomes a single line.
		Pattern pattern = Pattern.compile("\r\n|\r|\n");
		Checks.checkNotNullExpressionValue("compile(...)", pattern);
		Matcher matcher = pattern.matcher(content);
		List lines;
		if(!matcher.find()) {
			lines = Collections.singletonList(content);
		} else {
			ArrayList l = new ArrayList(10);
			int i = 0;
			do {
				l.add(content.subSequence(i, matcher.start()).toString());
				i = matcher.end();
			} while(matcher.find());
			// The text after the last break is added even when it is empty; the next step removes
			// that piece.
			l.add(content.subSequence(i, content.length()).toString());
			lines = l;
		}
		// Drops one trailing empty line left by a final line break: "a\nb\n" gives ["a", "b"],
		// while "a\n\n" still keeps one empty line. Empty content stays as a single empty line.
		if(content.length() > 0 && !lines.isEmpty()) {
			if(lines.isEmpty()) {
				throw new NoSuchElementException("List is empty.");
			}
			String last = (String) lines.get(lines.size() - 1);
			if(last.length() == 0) {
				lines = lines.subList(0, lines.size() - 1);
			}
		}

		// Current block. header is the outer level between blocks, and a context block moves
		// through context, context-inside, context-inside-declare and context-statement.
		String state = "header";
		// Is 1 only while the first line is read, so the byte order mark check applies to that
		// line alone.
		int head = 1;
		Iterator i = lines.iterator();		
		while(i.hasNext()) {
			try {	
				String raw = (String)i.next();
				// Strip a byte order mark from the first line.
				if(head == 1 && raw.startsWith("\ufeff")) {
					String s = raw.substring(1);
					Checks.checkNotNullExpressionValue("substring(...)", s);
					raw = s;
				}
				// Counted before the comment test, so lineNumber matches the physical line even
				// when comment lines are skipped.
				lineNumber++;
				// Trimming allows every keyword and rule to be indented.
				String text = raw.trim();
				// A line starting with ## is a comment in every state. head is cleared here
				// because continue bypasses the reset at the end of the loop.
				if(text.startsWith("##") || text.startsWith(" ")) {
					head = 0;
					continue;
				}
				switch(state.hashCode()) {
					case -2104880678:
						if(state.equals("context-inside")) {
							// The declare line lacked {, so the next line must be exactly {. Any
							// other line, even a blank one, is an error.
							if(text.equals("{")) {
								state = "context-inside-declare";	
							} else {					
								status = "Error Context Array Block at line " + lineNumber;
								return;
							}
						}
						break;

					case -1779485999:
						if(state.equals("context-statement")) {
							// Blank lines are ignored. A line starting with end must also end with
							// context to close the block, and every other line is a rule.
							if(text.length() != 0) {
								if(text.startsWith("end")) {
									if(text.endsWith("context")) {
										state = "header";	
									} else {
										status = "ERROR Block End at line " + lineNumber;
										return;
									}
								} else {
									String s = parseRule(text);
									if(!Checks.areEqual(s, "OK")) {
										status = s + " at line " + lineNumber;
										return;
									}
								}
							}
						}
						break;

					case -1221270899:
						if(state.equals("header")) {
							// A header has the form #name value. The name runs from after # to the
							// first tab or space, and the value is everything after that one
							// blank. For "#font Serif", j is 5, giving the name "font" and the
							// value "Serif". A header with no blank leaves j at -1 and is
							// rejected.
							if(text.startsWith("#")) {
								int j = -1;
								int k = 0;
boolean flag;
								do {
									if(k >= text.length())
										break;
									char c = text.charAt(k);
									flag = c != '\t' && c != ' ';
									if(!flag) {
										j = k;
										break;
									}
									k++;
								} while(true);
								if(j > 0) {
									String s = text.substring(1, j);
									Checks.checkNotNullExpressionValue("substring(...)", s);
									String s1 = text.substring(j + 1);
									Checks.checkNotNullExpressionValue("substring(...)", s1);
									headers.add(new HeaderEntry(s, s1));
								} else {
									status = "Invalid Header at line " + lineNumber;
									return;
								}
							} else  {
								// begin is followed by one separating character, so substring(6)
								// yields the block type. A bare "begin" makes substring throw,
								// which the catch below reports. Only nocontext, auto and context
								// are accepted.
								if(text.startsWith("begin")) {		
									String b = text.substring(6);
									Checks.checkNotNullExpressionValue("substring(...)", b);
									b = b.trim();
									switch(b.hashCode()) {
										case -121545522: 
											if(b.equals("nocontext"))
												state = "nocontext";
											else
												state = "error";
											break;

										case 3005871: 
											if(b.equals("auto"))
												state = "auto";
											else
												state = "error";
											break;

										case 951530927: 
											if(b.equals("context"))
												state = "context";
											else
												state = "error";
											break;

										default:
											state = "error";
											break;
									}
									if(state.equals("error")) {
										status = "ERROR Invalid Statement at line " + lineNumber;
										return;
									}
								} else if(text.length() != 0) {
									status = "ERROR Invalid Statement at line " + lineNumber;
									return;
								}
							}
						}
						break;

					case -994918281:
						if(state.equals("context-inside-declare")) {
							// An array or alias line may close the declare block itself by ending
							// in }; otherwise the block stays open for more declarations.
							if(text.startsWith("array")) {
								String s = parseArray(text);
								if(!Checks.areEqual(s, "OK")) {
									status = s + " at line " + lineNumber;
									return;
								}
								if(!text.endsWith("}"))
									break;
							} else if(text.startsWith("alias")) {
								String s = parseAlias(text);
								if(!s.equals("OK")) {
									status = s + " at line " + lineNumber;
									return;
								}
								if(!text.endsWith("}"))
									break;
							} else if(!text.startsWith("}")) {
								break;
							}
							state = "context-statement";		
						}
						break;

					case -121545522: 
						if(state.equals("nocontext")) {
							// end plus one character is skipped before the comparison, so only end
							// nocontext closes this block. end auto, end context or any other word
							// is an error here, as is a bare end, which makes substring throw.
							if(text.startsWith("end")) {		
								String b = text.substring(4);
								Checks.checkNotNullExpressionValue("substring(...)", b);
								b = b.trim();
								String ending = "error";
								switch(b.hashCode()) {
									case -121545522: 
										if(b.equals("nocontext"))
											ending = "nocontext";
										break;

									case 3005871: 
										if(b.equals("auto"))
											ending = "auto";
										break;

									case 951530927: 
										if(b.equals("context"))
											ending = "context";
										break;
								}
								if(ending.equals("nocontext"))
									state = "header";
								else {
									status = "ERROR Block End at line " + lineNumber;
									return;
								}
							} else if(text.length() != 0) {
								String s = parseOutput(text);
								if(!Checks.areEqual(s, "OK")) {
									status = s + " at line " + lineNumber;
									return;
								}
							}
						}
						break;

					case 3005871: 
						if(state.equals("auto")) {
							// The end test only checks how the line starts and ends, so "end auto"
							// and "endauto" both close the block.
							if(text.startsWith("end")) {		
								if(text.endsWith("auto"))
									state = "header";
								else {
									status = "ERROR Block End at line " + lineNumber;
									return;
								}
							} else {
								// Every line other than the closing one is stored as it is, blank
								// ones included.
								autoLines.add(text);
							}
						}
						break;

					case 951530927: 
						if(state.equals("context")) {
							// A declare line ending in { opens the declaration block directly;
							// otherwise the { must come on the next line.
							if(text.startsWith("declare")) {
								if(text.endsWith("{"))
									state = "context-inside-declare";
								else
									state = "context-inside";
							} else if(text.length() != 0) {
								status = "Error Context Array Block at line " + lineNumber;
								return;
							}
						}
						break;
				}
			} catch(final Exception exception) {
				status = "ERROR: " + exception.getMessage() + " at line " + lineNumber;
				return;
			}
			head = 0;
		}
		// Reached only when every line was handled without an early return.
		status = "OK";
	}


	/**
	 * Resolves an array name to its position in arrays, or -1 if there is none. The names del and
	 * null map to the reserved values 98761197 and 98761199 instead. parseRule recognizes these
	 * because they are above 98761190 and treats them as literals.
	 */
	public final int indexOfArray(final String s) {
		// Reserved indices for the special "del" and "null" keys.
		if(Checks.areEqual(s, "del")) return 98761197;
		if(Checks.areEqual(s, "null")) return 98761199;
		ArrayList a = arrays;
		int i = 0;
		// Linear search from the start, so if a name was declared twice the first declaration
		// wins.
		for(int j = a.size(); i < j; i++) {
			Object o = a.get(i);
			Checks.checkNotNullExpressionValue("get(...)", o);
			if(Checks.areEqual(((RuleElement)o).name, s)) return i;
		}
		return -1;
	}

	/**
	 * Reads "alias value > key" and stores key to value in aliases. The value is one bare
	 * character, a quoted string in which a backslash makes the next character literal, or U+XXXX
	 * with exactly four hex digits. The key runs from the first non-blank character after > until
	 * a blank or }, and later characters are dropped. For "alias 'ab' > k}", the map gains k
	 * mapped to "ab". Returns "OK" or an error message without the line number.
	 */
	public final String parseAlias(final String str)
	{
        // state: 0 before the value, 1 after U, 2 in hex digits, 3 inside quotes, 4 after a
        // backslash in quotes, 5 after the value waiting for >, 6 in the key. k becomes 1 once the
        // key is complete.
        int state = 0, k = 0;
        String value = "";
        String key = "";
		// substring(5) drops the alias keyword, so str must start with it.
		String s = str.substring(5);
		Checks.checkNotNullExpressionValue("substring(...)", s);
		s = s.trim();
		int i = 0;
        for (int j = s.length(); i < j; i++)
        {
            char a = s.charAt(i);
            switch (state)
            {
            case 0: 
                switch (a)
                {
				case 9:
				case 32:
                    continue;
				// A quote only leaves the inner switch; the statement after it then sets state 3.
				case 39:
					break;
				// A leading U always starts a U+XXXX code point, so a bare U cannot be an alias
				// value.
				case 85:
					state = 1;
					continue;
				// Any other character is the whole value, and the next non-blank character must be
				// >.
				default:
					value += a;
					state = 5;
					continue;
                }
                state = 3;
                break;
            case 1: 
                if (a == '+') state = 2;
                else return "Error Alias Value";
                break;
            case 2: 
                if (isHexDigit(a)) value += a;
                else
                {
                    // The code point ends at a blank or at >, and it must have exactly four
                    // digits; U+0041 becomes the single character A.
                    if ((a == ' ' || a == '\t' || a == '>') && value.length() == 4)
                    {
                        value = "" + (char)Integer.parseInt(value, 16);
                        key = "";
                        state = ((a == '>') ? 6 : 5);
                    }
                    else return "Error Unicode point";
                }
                break;
            case 3: 
                switch (a)
                {
                case '\\' : state = 4; break;
                case '\'' : state = 5; break;
                default: value += a;
                }
                break;
            case 4: 
                value += a;
                state = 3;
                break;
            case 5:
                switch (a)
                {
				case 9:
                case 32:
                    break;
				case 62:
					key = "";
					state = 6;
					break;
				default:
					return "Error Alias separator";
				}
				break;
            case 6: 
                switch (a)
                {
				case 9:
				case 32: 
					// A blank ends the key only once the key has started, so blanks between > and
					// the key are skipped.
					if(key.length() > 0) k = 1;
					break;
				case 125:
					k = 1;
					break;
				default:
					if(k == 0) key += a;
					break;
                }
                break;
            default: break;
            }
        }
        if (state == 2 && value.length() == 4)
        {
            value = "" + (char)Integer.parseInt(value, 16);
        }
        // Both parts are required. A duplicate key overwrites the earlier value in the map.
        if (value.length() == 0 || key.length() == 0)
        {
            return "Error Alias Decleration";
        }
        aliases.put(key, value);
		return "OK";
    }

    /**
     * Reads "array [items] > name" and appends an RuleElement. Items are single characters
     * separated by commas, and blanks and empty items are skipped. a..z expands to a range, and
     * U+XXXX gives one char. A backslash escapes \, ., ], a comma, a space or a tab. Returns "OK"
     * or an error message.
     */
    public final String parseArray(final String s)
    {
    	ArrayList array = new ArrayList();
        // state: 0 expects [, 1 reads items, 2 follows a backslash, 3 and 4 read a range, 5
        // expects > after ], 6 reads the name, 7 reads hex digits after U+. line collects the
        // current item and later the array name.
        int state = 0;
        int k = 0;
        String line = "";

        // substring(6) drops "array" and the one character after it.
        String body = s.substring(6);
		Checks.checkNotNullExpressionValue("substring(...)", body);
        body = body.trim();
        for(int pos = 0; pos < body.length(); pos++)
        {
            char ch = body.charAt(pos);
            switch(state)
            {
			default:
				break;

            case 0: 
                if(ch != '[')
                {
                    return "Array Decleration Error";
                }
                state = 1;
                break;

            case 1: 
                switch(ch)
                {
				case '\t':
				case ' ':
					break;

				case '\\':
					state = 2;
					break;

				case '.':
					state = 3;
					break;

				case '+':
					// U is first collected as an ordinary item character, and + then turns it into
					// a code point.
					if(Checks.areEqual(line, "U"))
					{
						line = "";
						state = 7;
					}
					break;

				case ',':
					// An item longer than one character is refused. Empty items, such as the one
					// in "a,,b", are skipped.
					if(line.length() > 1)
					{
						return "Error Array Item Contain More Than One Character";
					}
					if(line.length() == 0)
					{
						line = "";
						break;
					}
					array.add(line);
					line = "";
					break;

				case ']':
					if(line.length() > 1)
					{
						return "Error Array Item Contain More Than One Character";
					}
					if(line.length() != 0)
					{
						array.add(line);
					}
					state = 5;
					break;

				default:
					line += ch;
					break;
                }
                break;

            case 2: 
                // An escaped blank becomes the item itself, since unescaped blanks are skipped.
                if(ch == '\t' || ch == ' ')
                {
                    line += ch;
                    state = 1;
                    break;
                }
                switch(ch)
                {
				case '\\':
				case '.':
				case ']':
				case ',':
					line += ch;
                    break;

				default:
					return "Invalid Escape Character - " + ch;
				}
				state = 1;
				break;

			// After one dot, a second dot starts the range end, while a comma ends the item as in
			// state 1.
			case 3: 
				switch(ch)
				{
				case ',':
					if(line.length() > 1)
					{
						return "Error Array Item Contain More Than One Character";
					}
					if(line.length() == 0)
					{
						line = "";
						break;
					}
					array.add(line);
					line = "";
					break;

				case '.':
					state = 4;
					break;

				default:
					line += ch;
					break;
				}
				break;

			case 4: 
				// Expand a character range such as a..z.
				int l = line.charAt(line.length() - 1);
				// Every character from the last collected one up to ch is added, so [a..c] gives
				// a, b, c: l runs through 97, 98 and 99 and stops after it equals 'c'. A reversed
				// range such as [c..a] adds nothing.
				if(l <= ch)
				{
					do
					{
						array.add(String.valueOf((char)l));
					} while(l++ != ch);
				}
				line = "";
				state = 1;
				break;

			case 5: 
				switch(ch)
				{
				case '\t':
				case ' ':
					break;

				// Only blanks may come between ] and >; line is then reused for the name.
				case '>':
					line = "";
					state = 6;
					break;

				default:
					return "Error Array Name";
				}
				break;

			case 6: 
				// Blanks inside the name are skipped rather than kept, so "> my name" gives
				// "myname". } ends the name, and any character after it is an error.
				switch(ch)
				{
				case 9:
                case 32:
                   	line.getClass();
                    break;

				case 125:
					k = 1;
					break;

				default:
					if(k == 0) line += ch;
					else return "Error Array Name";
					break;
				}
                break;

			case 7: 
				// Hex digits collect until a comma or ], each of which requires exactly four of
				// them; any other character is passed over.
				if(isHexDigit(ch)) line += ch;
				else if(ch == ',' || ch == ']')
				{
					if(line.length() != 4) return "Error Unicode point";
                    array.add(String.valueOf((char)Integer.parseInt(line, 16)));
					line = "";
					state = (ch == ',') ? 1 : 5;
				}
				break;
			}
		}

		// The array is appended even under a name already in use, and indexOfArray then finds only
		// the first one.
		RuleElement item = new RuleElement();
		item.name = "";
		item.items = new ArrayList();
		
		Checks.requireNotNull("<set-?>", line);
		item.name = line;
		item.items = array;
		arrays.add(item);
		return "OK";
    }

	/**
	 * Parses a context rule and expands it into every key, input and output combination.
	 */
	public final String parseRule(final String str)
	{
		// left holds the elements before >, right those after it; key is the element whose values
		// become the inputs.
		ArrayList left = new ArrayList();
		ArrayList right = new ArrayList();
        // i is the token state (0 between tokens, 1 quoted, 2 word, 3 escape in quotes, 4 after U,
        // 5 hex digits). line is 1 on the left of > and 0 on the right. j numbers left elements
        // from 1 in order, and k is set by + to mark the next left element as the key.
        int i = 0, line = 1, j = 0, k = 0;
        String tmp = "";
        RuleElement key = null;
		int l = str.length();
		for(int pos = 0; pos < l; pos++)
		{
			char ch = str.charAt(pos);
            if(i != 0)
			{
				switch(i)
				{
				default:
					break;

                case 1: 
                    switch (ch)
                    {
                    case '\\': i = 3; break;
                    case '\'': 
                        RuleElement item = new RuleElement();
                        item.literal = true;
                        item.setKey(tmp);
                        // A finished quote on the left becomes the key after +, or else takes the
                        // next id; on the right it is emitted as it stands.
                        if (line != 0)
                        {
                            if (k != 0) key = item;
                            else
                            {
                                item.id = ++j;
                                left.add(item);
                            }
                        }
                        else
                        {
                            right.add(item);
                        }
                        tmp = "";
                        i = 0;
                        break;

                    default: tmp += ch; break;
                    }
                    break;

				case 2: 
                    if (ch == '\t' || ch == ' ')
                    {
                        if (line != 0)
                        {
                            // A left word names an array or an alias, and an array name takes
                            // precedence over an alias with the same name. An array gets the next
                            // id, or becomes the key after +, where a second array key is an
                            // error. The reserved indices for del and null are marked literal so
                            // they are never looked up in arrays.
                            int m = indexOfArray(tmp);
                            if (m < 0)
                            {
								if(!aliases.containsKey(tmp)) return "Error No Such Array - " + tmp;
								RuleElement item = new RuleElement();
								item.literal = true;
								Object o = aliases.get(tmp);
								Checks.checkNotNull(o);
								item.text = (String) o;
								if(k != 0) {
									key = item;
								} else {
									item.id = ++j;
									left.add(item);
								}
                            }
                            else
                            {
								if(k != 0) {
									if(key != null) return "Error Input Key";
									key = new RuleElement();
									key.literal = false;
									key.index = m;
									key.id = -1;
									if(m > 98761190) {
										key.literal = true;
										key.setKey("_#_" + tmp);
									}
								} else {
									RuleElement item = new RuleElement();
									item.literal = false;
									item.index = m;
									item.id = ++j;
									if(m > 98761190) {
										item.literal = true;
										item.setKey("_#_" + tmp);
									}
									left.add(item);
								}
                            }
                        }
                        else if (tmp.length() >= 2 && tmp.charAt(tmp.length() - 2) == '@')
                        {
                            String s = tmp.substring(0, tmp.length() - 2);
							Checks.checkNotNullExpressionValue("substring(...)", s);
                            int k1 = indexOfArray(s);
                            if (k1 < 0) return "Error No Such Array - " + s;
                            String ref = "" + tmp.charAt(tmp.length() - 1);
                            if(Checks.areEqual(ref, "i"))
                            {
                                RuleElement item = new RuleElement();
                                item.literal = false;
                                item.index = k1;
                                item.id = -1;
                                item.text = s;
                                right.add(item);
                            }
                            else
                            {
                                RuleElement element1 = null;
								Iterator flag = left.iterator();
								Checks.checkNotNullExpressionValue("iterator(...)", flag);
								do {
									if(!flag.hasNext()) break;
									Object obj = flag.next();
									Checks.checkNotNullExpressionValue("next(...)", obj);
									RuleElement ss = (RuleElement)obj;
									if(!Checks.areEqual(String.valueOf(ss.id), ref)) {
										continue;
									}
									element1 = ss;
									break;
								} while(true);
                                if (element1 == null) return "Error Reference Pointer in Array - " + s;
                                if (((RuleElement)arrays.get(k1)).items.size() != ((RuleElement)arrays.get(element1.index)).items.size()) return "Error Array Length Mismatch";
                                RuleElement item = new RuleElement();
                                item.literal = false;
                                item.index = k1;
                                item.id = element1.id;
                                item.text = s;
                                right.add(item);
                            }
                        }
                        else if (tmp.equals("null") || tmp.equals("beep") || tmp.equals("!newsyllable"))
                        {
                            RuleElement element1 = new RuleElement();
                            element1.literal = true;
                            element1.index = 98761190;
                        	if(tmp.equals("null"))
                        		element1.id = 98761199;
                        	else if(tmp.equals("beep")) 
                        		element1.id = 98761198;
                        	else 
                        		element1.id = 98761197;
                            element1.setKey("_#_" + tmp);
                            right.add(element1);
                        }
                        else
                        {
							// Any other right-hand word must be an alias.
							if(!aliases.containsKey(tmp)) return "Error no pointer @ in Array - " + tmp;
							RuleElement item = new RuleElement();
							item.literal = true;
							Object o = aliases.get(tmp);
							Checks.checkNotNull(o);
							item.text = (String) o;
							right.add(item);
                        }
                        tmp = "";
                        i = 0;
                        break;
                    }
                    else
                    {
                        tmp += ch;
                    }
                    break;

				case 3: 
                    // Inside quotes, only \' and \\ may be escaped.
                    if (ch != '\'' && ch != '\\') return "Error Invalid Escape Character";
                    tmp += ch;
                    i = 1;
                    break;

				case 4: 
                    if (ch != '+') return "Error Invalid Character";
                    i = 5;
                    break;

                case 5: 
                    if (isHexDigit(ch))
                    {
                        tmp += ch;
                    }
                    else if (ch != ' ' && ch != '\t' || tmp.length() != 4) return "Error Invalid Unicode Character";
                    else
                    {
                        int element1 = Integer.parseInt(tmp, 16);
                        RuleElement item = new RuleElement();
                        item.literal = true;
                        item.setKey("" + (char)element1);
                        if (line != 0)
                        {
                            if (k != 0) key = item;
                            else
                            {
                                item.id = ++j;
                                left.add(item);
                            }
                        }
                        else
                        {
                            right.add(item);
                        }
                        tmp = "";
                        i = 0;
                    }
                    break;
				}
				continue;
            }
            // Between tokens, ' opens a quote, U starts a code point, + marks the next left
            // element as the key, > switches to the right side, and any other non-blank character
            // starts a word.
            if (ch == '\'')
            {
                i = 1;
            }
            else if (ch == 'U')
            {
                tmp = "";
                i = 4;
            }
            else if (ch == '+')
            {
                tmp = "";
                k = 1;
            }
            else if (ch == '>')
            {
                tmp = "";
                line = 0;
            }
            else if (ch != ' ' && ch != '\t')
            {
                tmp += ch;
                i = 2;
            }
		}

        // A token still open at the end of the string had no closing blank, so words and code
        // points are finished here. A final word on the left is accepted only as an alias or a
        // marker, and a final code point ignores +.
        if (tmp.length() > 0)
        {
            switch (i)
            {
            case 2: 
                if (tmp.length() >= 2 && tmp.charAt(tmp.length() - 2) == '@')
                {
                    String s = tmp.substring(0, tmp.length() - 2);
					Checks.checkNotNullExpressionValue("substring(...)", s);
                    int j1 = indexOfArray(s);
                    if (j1 < 0) return "Error No Such Array - " + s;
                    String ref = "" + tmp.charAt(tmp.length() - 1);
                    if(Checks.areEqual(ref, "i"))
                    {
                        RuleElement element1 = new RuleElement();
                        element1.literal = false;
                        element1.index = j1;
                        element1.id = -1;
                        element1.text = s;
                        right.add(element1);
                    }
                    else
                    {
                        RuleElement element1 = null;
						Iterator it = left.iterator();
						Checks.checkNotNullExpressionValue("iterator(...)", it);
						do {
							if(!it.hasNext()) break;
							Object obj1 = it.next();
							Checks.checkNotNullExpressionValue("next(...)", obj1);
							RuleElement ss1 = (RuleElement)obj1;
							if(!Checks.areEqual(String.valueOf(ss1.id), ref)) {
								continue;
							}
							element1 = ss1;
							break;
						} while(true);
                        if (element1 == null) return "Error Reference Pointer in Array - " + s;
                        if (((RuleElement)arrays.get(j1)).items.size() != ((RuleElement)arrays.get(element1.index)).items.size()) return "Error Array Length Mismatch";
                        RuleElement item = new RuleElement();
                        item.literal = false;
                        item.index = j1;
                        item.id = element1.id;
                        item.text = s;
                        right.add(item);
                    }
                }
				else
				{
                	if(aliases.containsKey(tmp))
                	{
                        RuleElement item = new RuleElement();
                        item.literal = true;
						Object o1 = aliases.get(tmp);
						Checks.checkNotNull(o1);
						item.text = (String) o1;
                        if (line != 0)
                        {
                            if (k != 0) key = item;
                            else
                            {
                                item.id = ++j;
                                left.add(item);
                            }
                        }
                        else
                        {
                            right.add(item);
                        }
                	}
					else if(tmp.equals("null") || tmp.equals("beep") || tmp.equals("!newsyllable"))
                    {
                        RuleElement item = new RuleElement();
                        item.literal = true;
                        item.index = 98761190;
                    	if(tmp.equals("null"))
                    		item.id  = 98761199;
                    	else if(tmp.equals("beep")) 
                    		item.id  = 98761198;
                    	else
                    		item.id = 98761197;
                        item.setKey("_#_" + tmp);
                        right.add(item);
                    }
                    else
                    {
                        return "Error no pointer @ in Array - " + tmp;
                    }
                }
                break;

            case 5: 
                if (tmp.length() != 4) return "Error Invalid Unicode Character";
                int k1 = Integer.parseInt(tmp, 16);
                RuleElement item = new RuleElement();
                item.literal = true;
                item.setKey("" + (char)k1);
                if (line != 0)
                {
                    left.add(item);
                }
                else
                {
                    right.add(item);
                }
                break;
            }
        }
        // Without an explicit input key, the last left element becomes the key.
        if (key == null && left.size() > 0)
        {
            Object o2 = left.remove(left.size() - 1);
			Checks.checkNotNull(o2);
            RuleElement element = (RuleElement)o2;
            element.id = -1;
            key = element;
        }
        // A rule with nothing on the left of > uses an empty literal key.
        if (key == null)
        {
        	RuleElement item = new RuleElement();
        	item.literal = true;
        	item.text = "";
        	key = item;
        }
        // keys gets one column per left element, and each column is len entries long.
        ArrayList keys = new ArrayList();
		int len = 1;
		Iterator leftIterator = left.iterator();
		Checks.checkNotNullExpressionValue("iterator(...)", leftIterator);

		int lnLeft;
		// The number of combinations is the product of all array sizes involved.
		while(leftIterator.hasNext()) {
			Object obj = leftIterator.next();
			Checks.checkNotNullExpressionValue("next(...)", obj);
			RuleElement ds = (RuleElement)obj;
			if(!ds.literal)
			{
				Object o3 = arrays.get(ds.index);
				Checks.checkNotNullExpressionValue("get(...)", o3);
				RuleElement ds1 = (RuleElement)o3;
				len *= ds1.items.size();
			}
		}

		// For example, a left array of 2 items with a key array of 3 items gives len = 6.
		if(!key.literal)
		{
			Object o4 = arrays.get(key.index);
			Checks.checkNotNullExpressionValue("get(...)", o4);
			RuleElement ds2 = (RuleElement)o4;
			len *= ds2.items.size();
		}
		i = 0;
		for(lnLeft = left.size(); i < lnLeft; i++)
		{
			Object o5 = left.get(i);
			Checks.checkNotNullExpressionValue("get(...)", o5);
			RuleElement item = (RuleElement)o5;
			ArrayList arr = new ArrayList();
			if(!item.literal)
			{
				Object o6 = arrays.get(item.index);
				Checks.checkNotNullExpressionValue("get(...)", o6);
				RuleElement ds3 = (RuleElement)o6;
				line = 1;
				// line becomes the product of the array sizes of left elements 0 through i, so
				// tmpLen is the number of consecutive combinations that share one item of this
				// array. Earlier elements therefore change slowest: with A = [a, b] and len 6,
				// tmpLen is 3 and the column reads a, a, a, b, b, b.
				if(i >= 0)
				{
					j = 0;
					do
					{
						Object o7 = left.get(j);
						Checks.checkNotNullExpressionValue("get(...)", o7);
						RuleElement item1 = (RuleElement)o7;
						if(!item1.literal)
						{
							Object o8 = arrays.get(item1.index);
							Checks.checkNotNullExpressionValue("get(...)", o8);
							RuleElement ds4 = (RuleElement)o8;
							line *= ds4.items.size();
						}
					} while(j++ != i);
				}
				int tmpLen = len / line;
				// Repeat each item tmpLen times, cycling through the array until len entries exist.
				j = 0;
				int count = 0;
				while(arr.size() < len)
				{
					arr.add(ds3.items.get(j));
					if(++count == tmpLen)
					{
						count = 0;
						j++;
						if(j == ds3.items.size()) j = 0;
					}
				}
			} else
			{
				// A literal left element contributes its text to every combination.
				for(j = 0; j < len; j++)
					arr.add(item.text);

			}
			keys.add(arr);
		}

		ArrayList values = new ArrayList();
		// The key cycles with a period equal to its array size, so it changes fastest: with key
		// [x, y, z] and len 6 the inputs are x, y, z, x, y, z, pairing with a, a, a, b, b, b
		// above.
		if(!key.literal)
		{
			Object o9 = arrays.get(key.index);
			Checks.checkNotNullExpressionValue("get(...)", o9);
			RuleElement ds5 = (RuleElement)o9;
			i = 0;
			while(values.size() < len)
			{
				values.add(ds5.items.get(i));
				i++;
				if(i == ds5.items.size()) i = 0;
			}
		} else
		{
			// A literal key repeats its text, except the del key, whose index 98761197 yields
			// "delete".
			for(i = 0; i < len; i++)
				values.add(key.index == 98761197 ? "delete" : key.text);

		}
		ArrayList re = new ArrayList();
		i = 0;
		lnLeft = right.size();
		for(; i < lnLeft; i++)
		{
			Object o10 = right.get(i);
			Checks.checkNotNullExpressionValue("get(...)", o10);
			RuleElement item = (RuleElement)o10;
			Object o11 = right.get(i);
			Checks.checkNotNullExpressionValue("get(...)", o11);
			RuleElement item2 = (RuleElement)o11;
			ArrayList arr = new ArrayList();
			if(item.literal)
			{
				for(j = 0; j < len; j++)
					arr.add(item.text);
			} else
			{
				int mId = item.id;
				// A right element tied to a left id is mapped entry by entry from that element's
				// column. One with id -1, which comes from @i, is mapped from the key values.
				if(mId != -1)
				{
					line = -1;
					j = 0;
					for(k = left.size(); j < k; j++)
					{
						Object object = left.get(j);
						Checks.checkNotNullExpressionValue("get(...)", object);
						RuleElement item3 = (RuleElement)object;
						if(item3.id != mId) continue;
						line = j;
						break;
					}

					Object ds6 = keys.get(line);
					Checks.checkNotNullExpressionValue("get(...)", ds6);
					Iterator keyIterator = ((ArrayList)ds6).iterator();
					Checks.checkNotNullExpressionValue("iterator(...)", keyIterator);
					while(keyIterator.hasNext()) {
						Object obj1 = keyIterator.next();
						Checks.checkNotNullExpressionValue("next(...)", obj1);
						arr.add(lookupMapped((String)obj1, (RuleElement)left.get(line), item2));
					}

				} else
				{
					Iterator valueIterator = values.iterator();
					Checks.checkNotNullExpressionValue("iterator(...)", valueIterator);
					while(valueIterator.hasNext()) {
						Object obj2 = valueIterator.next();
						Checks.checkNotNullExpressionValue("next(...)", obj2);
						arr.add(lookupMapped((String)obj2, key, item2));
					}
				}
			}
			re.add(arr);
		}

		// Entry i joins the i-th item of every left column into the context key and the i-th item
		// of every right column into the output. One rule line therefore adds len entries, all
		// stamped with the current lineNumber.
		for(i = 0; i < len; i++)
		{
			StringBuilder str1 = new StringBuilder();
			StringBuilder str2 = new StringBuilder();
			Iterator keysIterator = keys.iterator();
			Checks.checkNotNullExpressionValue("iterator(...)", keysIterator);
			while(keysIterator.hasNext()) {
				Object obj3 = keysIterator.next();
				Checks.checkNotNullExpressionValue("next(...)", obj3);
				ArrayList ds7 = (ArrayList)obj3;
				str1.append((String)ds7.get(i));
			}
			Iterator outIterator = re.iterator();
			Checks.checkNotNullExpressionValue("iterator(...)", outIterator);
			while(outIterator.hasNext()) {
				Object obj4 = outIterator.next();
				Checks.checkNotNullExpressionValue("next(...)", obj4);
				ArrayList ds8 = (ArrayList)obj4;
				str2.append((String)ds8.get(i));
			}
			contextKeys.add(str1.toString());
			lineNumbers.add(String.valueOf(lineNumber));
			inputs.add(values.get(i));
			outputs.add(str2.toString());
		}
		return "OK";
	}

	/**
	 * Parses a nocontext line "input > output" into one entry with an empty context key. Each side
	 * is built from quoted strings with \' and \\ escapes, U+XXXX code points followed by a blank,
	 * and words made of letters. Those words must be aliases, except null and beep, which become
	 * _#_null and _#_beep. ## starts a comment. For "'ab' > 'c'", the input is "ab" and the output
	 * is "c".
	 */
	public final String parseOutput(final String str)
	{
		StringBuilder left = new StringBuilder();
		StringBuilder right = new StringBuilder();
		StringBuilder keys = new StringBuilder();
        // i is the token state; line is 1 before > and 0 after it.
        int i = 0, line = 1;
		int k = str.length();
        for(int j = 0; j < k; j++)
        {
            char ch = str.charAt(j);
            switch (i)
            {
            case 0: 
                switch (ch)
                {
                case '\'': i = 1; break;
				case '\t':
				case ' ':
					break;
				// U always starts a code point, so a word cannot begin with U.
				case 85:
					i = 3;
					break;
                case '#': 
					i = 5; 
					break;
				case '>':
					// A second > is accepted and leaves the output side active.
					line = 0;
					break;
                default: 
					if(Character.isLetter(ch))
					{
						keys.append(ch);
						i = 7;
						break;
					} 
					else
					{
						return "Invalid Character - " + ch;
					}
                }
                break;

			case 1: 
                switch (ch)
                {
                case '\\' : i = 2; break;
                case '\'' : i = 0; break;
				default:
					if (line != 0) left.append(ch); 
					else right.append(ch);
					break;
                }
                break;

			case 2: 
                switch (ch)
                {
                case '\'' : 
                    if (line != 0) left.append(ch); 
                    else right.append(ch); 
                    i = 1; 
                    break;
                case '\\' : 
                    if (line != 0) left.append(ch); 
                    else right.append(ch); 
                    i = 1; 
                    break;
				default:
					return "Invalid Escape Character - " + ch;
                }
                break;

			case 3: 
                if (ch != '+') return "Invalid Unicode Point";
                i = 4;
                break;

			case 4: 
                if (isHexDigit(ch))
                {
                    keys.append(ch);
                    break;
                }
                // Four digits followed by a blank give one character; anything else is an error.
                if ((ch == ' ' || ch == '\t') && keys.length() == 4)
                {
                    String chk = keys.toString();
					Checks.checkNotNullExpressionValue("toString(...)", chk);
                    int lme = Integer.parseInt(chk, 16);
                    char tmp = (char)lme;
                    if (line != 0) left.append(tmp); else right.append(tmp);
                    keys = new StringBuilder();
                    i = 0;
                    break;
                }
				return "Invalid Unicode Point";

			case 5: 
                // A single # must be followed by a second one.
                if (ch != '#') return "Invalid Character - #";
                i = 6;
                break;

			case 6: 
                // Everything after "##" is a comment.
                break;

            case 7: 
			default:
				if(Character.isLetter(ch))
				{
					keys.append(ch);
                    break;
				}
                // A word ends at a blank or at >; a digit or other non-letter inside it is an
                // error.
                if (ch == ' ' || ch == '\t' || ch == '>')
                {
                    String chk = keys.toString();
					Checks.checkNotNullExpressionValue("toString(...)", chk);
					if(chk.equals("null") || chk.equals("beep"))
					{
						if (line != 0) 
						{
							left.append("_#_");
							left.append(chk);
						}
						else
						{
							right.append("_#_");
							right.append(chk);
						}
					}
					else
					{
						if(!aliases.containsKey(chk)) return "Invalid keyword - " + chk;
						String chk1 = (String)aliases.get(chk);
						if (line != 0) left.append(chk1); else right.append(chk1);
					}
                    keys = new StringBuilder();
                    if (ch == '>') { i = 0; line = 0; } else i = 0;
                    break;
                }
                return "Invalid Character in word - " + ch;
            }
        }

        // States 0 and 6 end cleanly. A code point may end the line only on the output side, and a
        // word is finished as in the loop. An open quote or escape, a lone U or a single # is an
        // error.
        if (i != 0 && i != 6) switch (i)
        {
        case 4: 
            if (line == 0)
            {
                String chk = keys.toString();
				Checks.checkNotNullExpressionValue("toString(...)", chk);
                int lme = Integer.parseInt(chk, 16);
                char tmp = (char)lme;
                right.append(tmp);
            }
            else
            {
            	return "Error in End of Line";
            }
            break;

		case 7: 
			String chk = keys.toString();
			Checks.checkNotNullExpressionValue("toString(...)", chk);
			if(chk.equals("null") || chk.equals("beep"))
			{
				if (line != 0) 
				{
					left.append("_#_");
					left.append(chk);
				}
				else
				{
					right.append("_#_");
					right.append(chk);
				}
			}
			else
			{
				if(!aliases.containsKey(chk)) return "Invalid keyword - " + chk;
				String chk1 = (String)aliases.get(chk);
				if (line != 0) left.append(chk1); else right.append(chk1);
			}
			break;

		default:
			return "Error in End of Line";
		}
        // Appended together so that the four parallel lists keep one index per entry.
        contextKeys.add("");
		inputs.add(left.toString());
		outputs.add(right.toString());
		lineNumbers.add(String.valueOf(lineNumber));
        return "OK";
    }

	/**
	 * Translates val by position: finds its first occurrence among the items of source's array and
	 * returns the item at the same index in destination's array. With source [a, b, c] and
	 * destination [x, y, z], b maps to y. Returns an empty string if val is absent or destination
	 * is shorter.
	 */
	public final String lookupMapped(final String val, final RuleElement source, final RuleElement destination)
	{
		Object o = arrays.get(source.index);
		Checks.checkNotNullExpressionValue("get(...)", o);
		RuleElement dsSrc = (RuleElement)o;
		Object o1 = arrays.get(destination.index);
		Checks.checkNotNullExpressionValue("get(...)", o1);
		RuleElement dsDest = (RuleElement)o1;
		int i = 0;
		for(int j = dsSrc.items.size(); i < j; i++)
		{
			if(!val.equals(dsSrc.items.get(i)))
				continue;
			if(i < dsDest.items.size())
				return (String)dsDest.items.get(i);
			return "";
		}

		return "";
	}

}
