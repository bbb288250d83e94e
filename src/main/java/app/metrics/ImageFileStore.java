/*
 * Reads and writes UTF-8 text files and compressed bitmaps in the app's private files directory. A
 * read that fails returns an empty string. A write that fails only prints its stack trace and
 * reports nothing back to the caller.
 */
package app.metrics;

import android.content.Context;
import android.graphics.Bitmap;

import dk.jaldedex.common.data.App;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/*
 * Small text files in the app's files directory.
 */
public final class ImageFileStore {

    // The file's text, or "" when there is none
    public static String readFile(Context context, String fileName) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing file also lands here, since FileNotFoundException is an IOException, so an
            // absent file and an empty file look the same to callers.
            return "";
        }
    }

    public static void writeFile(Context context, String text, String fileName) {
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        // Uses the application context rather than a passed one; quality 90 matters only for lossy
        // formats, and each save replaces the file, since MODE_PRIVATE does not append.
        try (FileOutputStream out = App.context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
