/*
 * Collects trigger words into a character trie and renders it as one regex alternation through
 * TrieNode.toString. The root holds no character, so it contributes only the alternatives below
 * it.
 */
package com.dorvolio.ui.emoticon;

public final class EmotionPatternBuilder {

    private TrieNode trie;

    public EmotionPatternBuilder() {
        this.trie = new TrieNode((byte) 0);
        this.trie.ch = null;
        this.trie.isEnd = false;
    }

    public final String toPattern() {
        return this.trie.toString();
    }

    /**
     * Shared prefixes reuse existing nodes. An empty word adds nothing, and a repeated word
     * changes nothing. ":)" and ":D" share the ':' node and render as ":(\)|D)", with the
     * alternatives in HashMap iteration order.
     */
    public final void addWord(String word) {
        TrieNode currentNode = this.trie;
        char[] chars = word.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char currentChar = chars[i];
            TrieNode node = currentNode.children.get(currentChar);
            if (node == null) {
                node = new TrieNode((byte) 0);
                node.ch = currentChar;
                currentNode.children.put(currentChar, node);
            }
            currentNode = node;
            if (i == chars.length - 1) {
                currentNode.isEnd = true;
            }
        }
    }

}
