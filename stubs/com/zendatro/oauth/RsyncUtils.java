/*
 * Stand-in for the Linktop/zendatro SDK's RsyncUtils (com.zendatro.oauth): block-based file
 * sync. gen_hashmap lists the MD5 of each block of the old file; produce_asm turns a new file
 * into a delta of block references (known blocks) and literal runs; generateNewFile applies such
 * a delta to the old file. Delta layout: 'B' + block index (int), or 'L' + length (int) + bytes.
 */
package com.zendatro.oauth;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

public class RsyncUtils {

    private static final String BLOCK_SIZE = "block_size";

    /** Block checksums of data (blocks of blockSize bytes): md5 hex -> block index, plus the block size and file name. */
    public static HashMap<String, String> gen_hashmap(String fileName, byte[] data, int blockSize, int version) {
        int size = Math.max(1, blockSize);
        HashMap<String, String> map = new HashMap<>();
        map.put(BLOCK_SIZE, String.valueOf(size));
        map.put("fn", fileName);
        map.put("ver", String.valueOf(version));
        for (int i = 0, index = 0; i < data.length; i += size, index++) {
            map.put(md5(Arrays.copyOfRange(data, i, Math.min(data.length, i + size))), String.valueOf(index));
        }
        return map;
    }

    public static byte[] produce_asm(byte[] data, HashMap<String, String> blocks) {
        int size = Math.max(1, Integer.parseInt(blocks.containsKey(BLOCK_SIZE) ? blocks.get(BLOCK_SIZE) : "1024"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int i = 0; i < data.length; i += size) {
                byte[] block = Arrays.copyOfRange(data, i, Math.min(data.length, i + size));
                String index = block.length == size ? blocks.get(md5(block)) : null;
                if (index != null) {
                    out.writeByte('B');
                    out.writeInt(Integer.parseInt(index));
                } else {
                    out.writeByte('L');
                    out.writeInt(block.length);
                    out.write(block);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static byte[] generateNewFile(byte[] oldFile, byte[] delta, int blockSize) {
        int size = Math.max(1, blockSize);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(delta));
        try {
            while (in.available() > 0) {
                int kind = in.readByte();
                if (kind == 'B') {
                    int start = in.readInt() * size;
                    out.write(oldFile, start, Math.min(size, oldFile.length - start));
                } else {
                    byte[] literal = new byte[in.readInt()];
                    in.readFully(literal);
                    out.write(literal);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("bad delta", e);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] block) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(block)) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
