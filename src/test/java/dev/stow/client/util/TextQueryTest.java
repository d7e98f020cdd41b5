/*
 * A query matches only when every word starts a word of the name or id, in any case. @ words match
 * only the id's start, a trailing s counts only with plural set, and of hands back the same object
 * for a repeated query.
 */
package dev.stow.client.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import standin.Host;

class TextQueryTest {
  static boolean m(String q, boolean plural) {
    return TextQuery.of(q).matches("Oak Boards", "minecraft:oak_planks", plural);
  }

  @Test
  void matchesWordsAndKeepsLastQuery() {
    Host.launch();
    assertTrue(m(" ", false) && m(" BOARDS  oak_p ", false) && m("@MINE", false) && m("oaks", true));
    assertFalse(m("oak birch", false) || m("@oak", false) || m("oaks", false) || m("irons", true) || m("aks", true));
    assertSame(TextQuery.of("oak"), TextQuery.of("oak"));
  }
}
