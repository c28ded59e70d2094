/*
 * Immutable holder for the decoded bytes, file name and MIME type of one data: URL download,
 * compared by the contents of the byte array rather than its identity.
 */
package app.webview;

import internal.NullChecks;

import java.util.Arrays;

/**
 * Decoded contents of a data: URL with the file name and MIME type to save them under.
 */
public final class DownloadPayload {
    public final String fileName;

    public final String mimeType;
    public final byte[] bytes;

    public DownloadPayload(byte[] bytes, String fileName, String mimeType) {
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadPayload)) {
            return false;
        }
        DownloadPayload downloadPayload = (DownloadPayload) obj;
        if (!NullChecks.areEqual(this.fileName, downloadPayload.fileName)) {
            return false;
        }
        if (!NullChecks.areEqual(this.mimeType, downloadPayload.mimeType)) {
            return false;
        }
        if (!Arrays.equals(this.bytes, downloadPayload.bytes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines fileName, mimeType and byte contents with multiplier 31; fileName and mimeType
        // must be non-null here.
        return Arrays.hashCode(this.bytes) + (this.mimeType.hashCode() + this.fileName.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        // Prints every byte, so large payloads give very long strings.
        String arrays = Arrays.toString(this.bytes);
        return "Payload(name=" + this.fileName + ", mime=" + this.mimeType + ", bytes=" + arrays + ")";
    }
}
