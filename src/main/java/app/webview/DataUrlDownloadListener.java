/*
 * Saves base64 data: URL downloads into the public Downloads folder. onDownloadStart parses the
 * header before the first comma: it requires a base64 token, takes the first part as the MIME type
 * and an optional name= part as the file name, then decodes the data into a DownloadPayload. The
 * name gets a timestamp unless it already holds eight digits in a row, and the bytes are written
 * through MediaStore on API 29 and later or directly into the Downloads folder before that. A
 * DownloadNotifier then runs on the main thread. Other URLs, and data: URLs without a comma, a
 * base64 token or valid data, are ignored.
 */
package app.webview;

import util.StringUtils;

import notification.DownloadNotifier;

import internal.NullChecks;

import io.Closeables;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

/**
 * Saves base64 data: URL downloads to the public Downloads folder.
 */
public final class DataUrlDownloadListener implements DownloadListener {
    public final Context context;

    public DataUrlDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            if (url != null && url.startsWith("data:")) {
                Context context = this.context;
                NullChecks.checkNotNull(context);
                // Captured once, so the file name stamp reflects when the download started.
                Date generationDate = new Date();
                DownloadPayload downloadPayload = null;
                if (url.startsWith("data:")) {
                    // A data: URL with no comma has no payload, so nothing is saved.
                    int comma = url.indexOf(',', 0);
                    if (comma >= 0) {
                        // Example: for "data:image/png;name=a%20b.png;base64,..." the header is
                        // "image/png;name=a%20b.png;base64".
                        String header = url.substring(5, comma);
                        NullChecks.checkNotNullExpressionValue(header, "substring(...)");
                        // That header splits into "image/png", "name=a%20b.png" and "base64".
                        List parts = StringUtils.split(header, new char[]{';'});
                        boolean isBase64 = false;
                        Iterator it = parts.iterator();
                        while (it.hasNext()) {
                            String part = (String) it.next();
                            // Matched case-insensitively; data: URLs without this token are not
                            // base64 and are skipped.
                            if (part != null && part.equalsIgnoreCase("base64")) {
                                isBase64 = true;
                                break;
                            }
                        }
                        if (isBase64) {
                            if (parts.isEmpty()) {
                                throw new NoSuchElementException("List is empty.");
                            }
                            CharSequence first = (CharSequence) parts.get(0);
                            // A blank first part, as in "data:;base64,...", gives
                            // application/octet-stream.
                            String mimeType = (String) (StringUtils.isBlank(first) ? "application/octet-stream" : first);
                            String nameParameter = null;
                            Iterator nameIterator = parts.iterator();
                            while (nameIterator.hasNext()) {
                                String part = (String) nameIterator.next();
                                NullChecks.checkNotNullParameter(part, "<this>");
                                // Case-insensitive prefix match; the first name= part wins.
                                if (part.regionMatches(true, 0, "name=", 0, 5)) {
                                    nameParameter = part;
                                    break;
                                }
                            }
                            String encodedName = null;
                            if (nameParameter != null) {
                                encodedName = nameParameter.substring(5);
                                NullChecks.checkNotNullExpressionValue(encodedName, "substring(...)");
                            }
                            String decodedName = null;
                            if (encodedName != null) {
                                try {
                                    // "a%20b.png" decodes to "a b.png"; malformed escapes give
                                    // null, which leads to the default name below.
                                    decodedName = URLDecoder.decode(encodedName, "UTF-8");
                                } catch (Exception unused) {
                                    decodedName = null;
                                }
                            }
                            byte[] decoded;
                            try {
                                String data = url.substring(comma + 1);
                                NullChecks.checkNotNullExpressionValue(data, "substring(...)");
                                // Invalid base64 throws IllegalArgumentException, caught below, so
                                // nothing is saved.
                                decoded = Base64.decode(data, Base64.DEFAULT);
                            } catch (IllegalArgumentException invalid) {
                                decoded = null;
                            }
                            if (decoded != null) {
                                // Keep only the last path segment of the supplied name
                                String fileName = null;
                                if (decodedName != null) {
                                    fileName = StringUtils.trim(StringUtils.substringAfterLast(StringUtils.substringAfterLast(decodedName, '/'), '\\')).toString();
                                }
                                if (fileName == null) {
                                    fileName = "";
                                }
                                // An empty name, "." or ".." falls back by MIME type: image/jpeg
                                // gives recap.jpg, image/webp gives recap.webp, and every other
                                // type, including non-images, gives recap.png.
                                if (fileName.length() <= 0 || fileName.equals(".") || fileName.equals("..")) {
                                    String lowerCase = mimeType.toLowerCase(Locale.ROOT);
                                    NullChecks.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                                    if (lowerCase.equals("image/jpeg")) {
                                        fileName = "recap.jpg";
                                    } else if (lowerCase.equals("image/webp")) {
                                        fileName = "recap.webp";
                                    } else {
                                        fileName = "recap.png";
                                    }
                                }
                                NullChecks.checkNotNull(decoded);
                                downloadPayload = new DownloadPayload(decoded, fileName, mimeType);
                            }
                        }
                    }
                }
                if (downloadPayload != null) {
                    String name = downloadPayload.fileName;
                    // Append a timestamp unless the name already carries a date
                    Pattern pattern = Pattern.compile("\\d{8}");
                    NullChecks.checkNotNullExpressionValue(pattern, "compile(...)");
                    // Any eight consecutive digits anywhere in the name count, so "a12345678.png"
                    // is kept unchanged.
                    if (!pattern.matcher(name).find()) {
                        // Locale.US keeps the stamp in ASCII digits; SimpleDateFormat uses the
                        // device's default time zone.
                        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(generationDate);
                        int dot = StringUtils.lastIndexOf(name, '.');
                        // The stamp goes before the last dot: "a b.png" becomes "a b-<stamp>.png",
                        // while "notes" and ".hidden" (dot at index 0) get "-<stamp>" appended at
                        // the end.
                        if (dot > 0) {
                            String base = name.substring(0, dot);
                            NullChecks.checkNotNullExpressionValue(base, "substring(...)");
                            String extension = name.substring(dot);
                            NullChecks.checkNotNullExpressionValue(extension, "substring(...)");
                            name = base + "-" + stamp + extension;
                        } else {
                            name = name + "-" + stamp;
                        }
                    }
                    NullChecks.checkNotNullParameter(name, "name");
                    String mime = downloadPayload.mimeType;
                    byte[] bytes = downloadPayload.bytes;
                    Context applicationContext = context.getApplicationContext();
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_display_name", name);
                        contentValues.put("mime_type", mime);
                        contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
                        // is_pending 1 hides the entry from other apps while bytes are written; it
                        // is reset to 0 after the stream closes.
                        contentValues.put("is_pending", 1);
                        Uri entry = applicationContext.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                        // If the insert or the open fails, the method returns without saving or
                        // notifying.
                        if (entry == null) {
                            return;
                        }
                        OutputStream outputStream = applicationContext.getContentResolver().openOutputStream(entry);
                        if (outputStream == null) {
                            return;
                        }
                        try {
                            outputStream.write(bytes);
                        } catch (Throwable th) {
                            // The stream is closed with the write failure attached, then that
                            // failure is rethrown.
                            Closeables.closeFinally(outputStream, th);
                            throw th;
                        }
                        Closeables.closeFinally(outputStream, null);
                        contentValues.clear();
                        contentValues.put("is_pending", 0);
                        applicationContext.getContentResolver().update(entry, contentValues, (String) null, (String[]) null);
                    } else {
                        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        if (!externalStoragePublicDirectory.exists()) {
                            externalStoragePublicDirectory.mkdirs();
                        }
                        // FileOutputStream truncates an existing file of the same name, so it is
                        // overwritten.
                        File file = new File(externalStoragePublicDirectory, name);
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            fileOutputStream.write(bytes);
                        } catch (Throwable th) {
                            Closeables.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        Closeables.closeFinally(fileOutputStream, null);
                    }
                    DownloadNotifier downloadNotifier = new DownloadNotifier(applicationContext, name);
                    // The notifier runs directly on the main thread, or is posted to the main
                    // looper from any other thread.
                    if (NullChecks.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        downloadNotifier.run();
                    } else {
                        new Handler(Looper.getMainLooper()).post(downloadNotifier);
                    }
                }
            }
        } catch (IOException e) {
            // IOExceptions from the writes leave the method unchanged and unwrapped, even though
            // it declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
