/*
 * Loads the emoticon set from an asset file when constructed and turns chat text into spannable
 * text with inline emoticon images. It also keeps a one-byte-keyed cache of emoticons sent by the
 * server, filled by onEmotionsReceived. Its static side holds whisper conversations per sender, a
 * friend list parsed from a chain of packets, and chat logs stored as one byte blob in ImageCache.
 * initEmotionCache must run before onEmotionsReceived, because the cache stays null until then.
 * loadChatLogs sets the storage key that saveChatLogs later writes under.
 */
package com.dorvolio.ui.emoticon;

import android.widget.EditText;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.DataBuffer;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.animation.ValueRecord;
import com.dorvolio.net.Logger;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Chat state is static and shared by every instance: whispers, the friend list and chat logs. The
 * emotion list, parser, adapter and cache belong to each instance.
 */
public final class ChatEmotionManager {

    /**
     * Maps a conversation key to its records; loadChatLogs gives every key it reads a count of 0
     * in chatLogCounts.
     */
    public static Hashtable<String, ArrayList<ValueRecord>> chatLogs = new Hashtable<String, ArrayList<ValueRecord>>();
    public static Hashtable<String, Integer> chatLogCounts = new Hashtable<String, Integer>();
    /**
     * Storage key for the chat-log blob. loadChatLogs replaces it with the hash of the current
     * user name, and saveChatLogs writes under whatever value it holds at that moment, including
     * this initial one.
     */
    public static int chatLogKey = "cothu".hashCode();
    ArrayList<Emotion> emotions;
    EmotionAdapter adapter;
    /**
     * Null until initEmotionCache runs; keyed by the one-byte emoticon id.
     */
    Hashtable<Byte, Emoticon> emotionCache;
    EmotionTextParser emotionParser;

    public static Vector<String> whisperUsers = new Vector<String>();
    public static Map<String, Vector<Whisper>> whispers = new HashMap<String, Vector<Whisper>>();
    public static Vector<Friend> friendList = new Vector<Friend>();
    public static String lastWhisperUser = "";
    public static String lastMessage = "";
    public static EditText inputField = null;


    /**
     * Needs MainController.instance to already have an activity. The parser and the adapter are
     * both built from the same emotion list.
     */
    public ChatEmotionManager() {
        emotions = EmotionLoader.loadEmotions(AppConfig.dataFileName, MainController.instance.getActivity());
        emotionParser = new EmotionTextParser(emotions);
        adapter = new EmotionAdapter(this, emotions);
    }

    /**
     * Groups whispers by sender. whisperUsers records each sender once, in the order first seen,
     * and getLatestWhispers walks it in that order.
     */
    public static void addWhisper(Whisper whisper) {
        Vector<Whisper> conversation = null;
        if(whispers.get(whisper.sender) == null) {
            conversation = new Vector<Whisper>();
            whispers.put(whisper.sender, conversation);
            if(!whisperUsers.contains(whisper.sender)) {
                whisperUsers.add(whisper.sender);
            }
        } else {
            conversation = whispers.get(whisper.sender);
        }
        conversation.add(whisper);
        Logger.debug("+++++++++++++ add " + conversation.size());
    }

    /**
     * The cast keeps only the low 8 bits, so ids 0 and 256 look up the same entry. Any exception
     * from the lookup, such as a cache that was never created, is swallowed and gives null, as
     * does an unknown id.
     */
    public final Emoticon getEmotion(int emotionId) {
        Emoticon emoticon = null;
        try {
            emoticon = emotionCache.get((byte)emotionId);
        } catch (Exception e) {
        }
        return emoticon;
    }

    /**
     * Refills the existing vector instead of assigning a new one, so any code holding a reference
     * to friendList sees the new entries.
     */
    public static void replaceFriendList(Vector<Friend> list){
        friendList.clear();
        for (Friend entry: list) {
            friendList.add(entry);
        }
    }

    /**
     * Field 105 of the head packet gives the number of entries, read from the packets chained
     * after it, and the current user is skipped. Finally pkt.next is pointed at the first packet
     * not consumed. For a count of 3 on head→A→B→C→D, the loop stops at D, so the chain becomes
     * head→D.
     */
    public static void readFriendList(Packet pkt){
        int len = pkt.getInt((short) 105, 0L);
        Packet p = pkt.next;
        Vector<Friend> list = new Vector<Friend>();
        while (p != null && len > 0) {
            len --;
            Friend pair = new Friend(
                p.getString((short) 20, ""),
                p.getString((short) 32, ""),
                p.getString((short) 33, ""),
                p.getLong((short) 34, 0L),
                p.getInt((short) 31, 0L),
                p.getInt((short) 72, 0L),
                p.getInt((short) 70, 0L),
                p.getInt((short) 91, 0L),
                p.getInt((short) 90, 0L)
            );
            if(!pair.name.equals(AppConfig.userName)) {
                list.add(pair);
            }
            p = p.next;
        }
        // If every entry was the current user or the count was 0, the previous friend list is kept
        // unchanged.
        if(list.size() > 0) {
            replaceFriendList(list);
        }
        pkt.next = p;
    }

    /**
     * Adds the friend only if no entry already has the same name.
     */
    public static void addFriend(Friend pair) {
        for (Friend entry: friendList) {
            if(entry.name.equals(pair.name))
                return;
        }
        friendList.add(pair);
    }

    public static boolean isFriend(String name){
        for (Friend entry: friendList) {
            if(entry.name.equals(name))
                return true;
        }
        return false;
    }

    /**
     * Returns right after removing the entry, so iteration never continues over the modified
     * vector. Continuing would make the Vector iterator throw on its next step.
     */
    public static void removeFriend(String name){
        for (Friend entry: friendList) {
            if(entry.name.equals(name)){
                friendList.remove(entry);
                return;
            }
        }
    }

    /**
     * Checks only the first entry with that name; names not in the list give false.
     */
    public static boolean isMuted(String name){
        for (Friend entry: friendList) {
            if(entry.name.equals(name))
                return entry.status == 1;
        }
        return false;
    }

    public final EmotionAdapter getAdapter() {
        return adapter;
    }

    /**
     * Falls back to the raw text only when an exception escapes toSpannable. toSpannable catches
     * its own errors and returns null, and that null is passed through.
     */
    public final CharSequence parseEmotions(String text) {
        CharSequence result = text;
        try {
            result = emotionParser.toSpannable(text);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns null for a name that has no whispers yet.
     */
    public static Vector<Whisper> getWhispers(String name){
        return whispers.get(name);
    }
    

    /**
     * Blob layout: an int key count; for each key, a length byte, the key bytes and an int record
     * count; for each record, a type byte, a long time, an int text length and the text bytes.
     * Both maps are cleared first, so an empty or missing blob leaves them empty and the method
     * returns null. One key "ab" holding one record "hi" takes 4 + (1+2+4) + (1+8+4+2) = 26 bytes.
     */
    public static Hashtable<String, ArrayList<ValueRecord>> loadChatLogs(){
        chatLogCounts.clear();
        chatLogKey = AppConfig.userName.hashCode();
        chatLogs.clear();
        byte[] bytes = ImageCache.readBytes(chatLogKey);
        if(bytes == null || bytes.length == 0){
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        int size = buffer.getInt();
        ValueRecord record = null;
        ArrayList<ValueRecord> value = null;
        for (int i =0;i<size;i++){
            value = new ArrayList<ValueRecord>();
            byte ulen = buffer.get();
            byte[] b = new byte[ulen];
            buffer.get(b);
            int records = buffer.getInt();
            for (int j =0; j < records; j++){
                byte bType = buffer.get();
                long time = buffer.getLong();
                int len = buffer.getInt();
                byte[] bInfo = new byte[len];
                buffer.get(bInfo);
                
                record = new ValueRecord(bType,time,new String(bInfo));
                value.add(record);
            }
            chatLogs.put(new String(b),value);
            chatLogCounts.put(new String(b),0);
        }
        return chatLogs;
    }
   
    /**
     * Copies the keys into an array first so the sizing pass and the writing pass visit keys in
     * the same order. The exact size is computed before allocating because ByteBuffer.allocate
     * gives a fixed capacity. The format matches what loadChatLogs reads.
     */
    public static void saveChatLogs() {
        int key = chatLogKey;
         Iterator i = chatLogs.keySet().iterator();
         String []keys = new String[chatLogs.keySet().size()];
        int k = 0 ;
         while (i.hasNext()){
             String ky = (String) i.next();
             keys[k] = ky;
             k++;
         }

        ValueRecord record = null;
        // 4 bytes for the leading key count.
        int size = 4;
		for (int j =0; j < keys.length; j++){
            String ulen = keys[j];
			// One length byte, the key bytes, and a 4-byte record count.
			size += 1 + ulen.getBytes().length + 4;
            for (int l =0; l < chatLogs.get(ulen).size(); l++){
                record = chatLogs.get(ulen).get(l);
                // Type byte, 8-byte time, 4-byte length, then the text bytes.
                size += 1 + 8 + 4 + record.name.getBytes().length;
            }
		}

        Logger.debug("Save log chat = " + size);

        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.putInt(chatLogs.size());
		for (int j =0; j < keys.length; j++){
            String ulen = keys[j];
            byte[] keyBytes = ulen.getBytes();
			buffer.put((byte)keyBytes.length);
            buffer.put(keyBytes);
			buffer.putInt(chatLogs.get(ulen).size());
			for (int l =0; l < chatLogs.get(ulen).size(); l++){
                record = chatLogs.get(ulen).get(l);
				buffer.put(record.type);
				buffer.putLong(record.time);
                byte[] nameBytes = record.name.getBytes();
				buffer.putInt(nameBytes.length);
				buffer.put(nameBytes);
            }
		}
        ImageCache.saveBytes(key,0,buffer.array());
    }

    /**
     * Gives the last whisper of each conversation, in first-seen sender order; senders whose
     * conversation is empty are skipped.
     */
    public static Vector<Whisper> getLatestWhispers(){
        Vector<Whisper> latest = new Vector<Whisper>();
        for (String name: whisperUsers) {
            Vector<Whisper> conversation = whispers.get(name);
            if(conversation != null && conversation.size() > 0) {
                latest.add(conversation.get(conversation.size() - 1));
            }
        }
        return latest;
    }

    /**
     * Resets whispers, senders, friends and the last-user and last-message strings. Chat logs and
     * the emoticon cache are left untouched.
     */
    public static void clearAll() {
        Logger.debug(">>>>>>>>>>>>>>> Clear");
        if(whisperUsers != null) {
            whisperUsers.clear();
        }
        if(whispers != null) {
            whispers.clear();
        }

        if(friendList != null) {
            friendList.clear();
        }
        lastWhisperUser = "";
        lastMessage = "";
    }


    /**
     * Each record is read as an id byte and three ints (image id, image time, price), 13 bytes in
     * all. The buffer then jumps by the stride given in byte 0, so any extra bytes in a record are
     * skipped. With stride 13 and 27 bytes, records start at offsets 1 and 14; at offset 27 no
     * full record fits and the loop stops. A repeated id overwrites the earlier entry.
     */
    public final void onEmotionsReceived(Packet msg) {
        byte[] emotions = msg.getBytes((short) 450);
        if (emotions == null || emotions.length == 0) {
            return;
        }
        DataBuffer buffer = new DataBuffer(emotions);
        buffer.skip(1);
        Logger.debug("recv:" + emotions.length);
        // first byte holds the size of each record
        final int fieldsSize = 1 + 4 + 4 + 4;
        if (emotions[0] < fieldsSize) {
            return;
        }
        for (int i = 1; i + fieldsSize <= emotions.length;) {
            byte id = buffer.getByte();
            int imageId = buffer.getInt();
            int imageTime = buffer.getInt();
            int price = buffer.getInt();
            Emoticon emoticon = new Emoticon(id, imageId, imageTime, price);
            emotionCache.put(id, emoticon);
            buffer.setPosition(i + emotions[0]);
            i += emotions[0];
        }
    }

    /**
     * Returns false only on the call that creates the cache, and true when it already existed;
     * existing entries are kept.
     */
    public final boolean initEmotionCache() {
        boolean inited = true;
        if (emotionCache == null) {
            emotionCache = new Hashtable<Byte, Emoticon>();
            inited = false;
        }
        return inited;
    }

    public final Hashtable<Byte, Emoticon> getEmoticons() {
        return emotionCache;
    }

    public final boolean hasEmoticons() {
        return emotionCache != null && !emotionCache.isEmpty();
    }

}
