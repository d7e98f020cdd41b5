/*
 * Splits a search string into lowercase words separated by whitespace, and tests item names and
 * keys against them; every word has to match. of keeps only the most recently parsed query in a
 * volatile field, so calling it again with identical text reuses that instance, while new text
 * replaces it.
 */
package dev.stow.client.util;

import java.util.Locale;
import java.util.regex.Pattern;

/** Parsed search query; the most recently parsed query is cached. */
public final class TextQuery {
  private static final Pattern SPACE = Pattern.compile("\\s+");
  private static volatile TextQuery recent;

  private final String source;
  private final String[] words;

  private TextQuery(String source) {
    this.source = source;
    String clean = source.strip().toLowerCase(Locale.ROOT);
    // A blank or all-whitespace input yields no words, and matches then accepts anything.
    this.words = clean.isEmpty() ? new String[0] : SPACE.split(clean);
  }

  public static TextQuery of(String value) {
    TextQuery current = recent;
    if (current != null && current.source.equals(value)) return current;
    TextQuery created = new TextQuery(value);
    recent = created;
    return created;
  }

  public boolean matches(String name, String key, boolean pluralFallback) {
    if (words.length == 0) return true;
    name = name.toLowerCase(Locale.ROOT);
    key = key.toLowerCase(Locale.ROOT);
    for (String word : words) {
      if (word.startsWith("@")) {
        int split = key.indexOf(':');
        String namespace = key.substring(0, split < 0 ? key.length() : split);
        // An @ word is tested only against the part of the key before the first colon, or the
        // whole key if it has none; "@mine" passes "minecraft:oak_log".
        if (!namespace.contains(word.substring(1))) return false;
      } else if (name.contains(word) || key.contains(word)) {
        continue;
      } else if (pluralFallback && word.endsWith("s") && word.length() > 3) {
        String singular = word.substring(0, word.length() - 1);
        // With the fallback on, "bows" (longer than three characters) is retried as "bow"; a word
        // ending in s of three characters or fewer gets no retry.
        if (!name.contains(singular) && !key.contains(singular)) return false;
      } else {
        return false;
      }
    }
    return true;
  }
}
