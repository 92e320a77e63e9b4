package jadx.plugins.input.dex.utils;

import jadx.plugins.input.dex.DexException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.Adler32;

import unnamed.DexErrorReporter;

public class DexCheckSum {
    public static void verify(byte[] data) {
        int length = data.length;
        // Inputs shorter than the 12-byte prefix are only reported, and the check is skipped
        // instead of throwing.
        if (length < 12) {
            DexErrorReporter.error("Dex file truncated, length: ", length);
            return;
        }
        // The expected sum is stored little-endian in bytes 8 to 11.
        int expectedSum = ByteBuffer.wrap(data, 8, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        Adler32 adler32 = new Adler32();
        // The sum covers everything after the stored field, so a 100-byte file hashes 88 bytes.
        adler32.update(data, 12, length - 12);
        int fileSum = (int) adler32.getValue();
        if (expectedSum != fileSum) {
            throw new DexException(String.format("Bad checksum: 0x%08x, expected: 0x%08x", new Object[]{Integer.valueOf(fileSum), Integer.valueOf(expectedSum)}));
        }
    }
}
