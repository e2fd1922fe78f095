package com.dorvolio.ui.emoticon;

import java.util.HashMap;
import java.util.Iterator;

final class TrieNode {

    public Character ch;
    public HashMap<Character, TrieNode> children;
    public boolean isEnd;
    private static final char[] SPECIAL_CHARS = { '.', '*', '+', '?', '^', '$', '{', '[', '(', '|', ')', ']', '\\', '~', '{',
            '}' };

    private TrieNode() {
        this.ch = null;
        this.children = new HashMap<Character, TrieNode>();
        this.isEnd = false;
    }

    TrieNode(byte marker) {
        this();
    }

    private static boolean isSpecial(char ch) {
        boolean ret = false;
        for (char c : SPECIAL_CHARS) {
            if (ch == c) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    // builds a regex alternation matching every word stored below this node
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Parentheses are added where the trie branches or a word ends before its children, so
        // that '?' covers them all. Otherwise a single child is simply concatenated.
        final boolean optional = this.isEnd && this.children.size() != 0;
        final boolean group = this.ch != null && (children.size() > 1 || optional);
        // The root has no character and only joins its children.
        if (this.ch != null) {
            if (isSpecial(this.ch)) {
                builder.append('\\');
            }
            builder.append(this.ch);
            if (group) {
                builder.append("(");
            }
        }
        Iterator<TrieNode> it = this.children.values().iterator();
        while (it.hasNext()) {
            builder.append(((TrieNode) it.next()).toString());
            if (it.hasNext()) {
                builder.append("|");
            }
        }
        if (group) {
            builder.append(')');
        }
        // '?' follows the group of everything below this node. ":)" and ":)))" yield
        // ":\)(\)\))?".
        if (optional) {
            builder.append('?');
        }
        return builder.toString();
    }

}
