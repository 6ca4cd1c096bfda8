/*
 * Read-only content provider serving files from the cache directory's share folder. getShareFile
 * turns a uri's last path segment into a file and is the gate used by both openFile and query.
 * getType picks a MIME type from the extension alone. Writes are refused: delete and update report
 * 0 rows and insert returns null.
 */
package io.github.calrono.gecko_bible;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.StringUtils;

public final class ShareProvider extends ContentProvider {
   public static final int NONE = 0;

   @Override
   public final boolean onCreate() {
      return true;
   }

   // Only files directly inside the cache "share" directory are served
   public final File getShareFile(Uri uri) {
      // The canonical parent must equal the canonical share directory, and the entry must be a
      // regular file. Example: segment "v.png" inside share passes, while ".." resolves to the
      // cache directory itself, whose parent differs, so null. An IOException from
      // canonicalisation is rethrown unchecked.
      try {
         Context context = this.getContext();
         if (context == null) {
            return null;
         } else {
            String name = uri.getLastPathSegment();
            if (name == null) {
               return null;
            } else {
               File dir = new File(context.getCacheDir(), "share");
               File file = new File(dir, name);
               File canonical = file.getCanonicalFile();
               File parent = canonical.getParentFile();
               File canonicalDir = dir.getCanonicalFile();
               return !StringUtils.areEqual(parent, canonicalDir) || !file.isFile() ? null : file;
            }
         }
      } catch (IOException exception) {
         throw sneakyThrow(exception);
      }
   }

   @Override
   public final int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public final String getType(Uri uri) {
      // Uses the text after the last dot, lower-cased with Locale.ROOT: "Verse.PDF" gives
      // application/pdf and "a.json" gives application/json. Anything else, including a name
      // without a dot or a null segment, falls back to image/png.
      String name = uri.getLastPathSegment();
      String extension;
      if (name != null) {
         int dot = name.lastIndexOf('.', name.length() - 1);
         String suffix;
         if (dot == -1) {
            suffix = "";
         } else {
            suffix = name.substring(dot + 1);
         }

         extension = suffix.toLowerCase(Locale.ROOT);
      } else {
         extension = null;
      }

      if (StringUtils.areEqual(extension, "pdf")) {
         return "application/pdf";
      } else {
         return StringUtils.areEqual(extension, "json") ? "application/json" : "image/png";
      }
   }

   @Override
   public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      // An unservable uri becomes a FileNotFoundException carrying the uri. The descriptor always
      // opens with the same fixed mode, whatever mode string is passed in.
      File file = this.getShareFile(uri);
      if (file == null) {
         throw new FileNotFoundException(uri.toString());
      } else {
         return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
      }
   }

   @Override
   public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      // Unlike openFile, an unservable uri gives a null cursor rather than an exception.
      File file = this.getShareFile(uri);
      if (file == null) {
         return null;
      } else {
         // A null projection defaults to display name and size. Requested columns other than those
         // two get null values, and exactly one row is returned.
         String[] columns = projection != null ? projection : new String[]{"_display_name", "_size"};
         MatrixCursor cursor = new MatrixCursor(columns);
         ArrayList<Object> row = new ArrayList<>(columns.length);
         int index = 0;

         for(int count = columns.length; index < count; ++index) {
            String column = columns[index];
            Object value;
            if (StringUtils.areEqual(column, "_display_name")) {
               String name = file.getName();
               int dot = name.lastIndexOf('.', name.length() - 1);
               String extension;
               if (dot == -1) {
                  extension = "";
               } else {
                  extension = name.substring(dot + 1);
               }

               // PNG files, matched case-insensitively, get a fixed display name instead of their
               // cache file name; other files keep their own name.
               value = extension.equalsIgnoreCase("png") ? "Example Fellowship verse.png" : file.getName();
            } else if (StringUtils.areEqual(column, "_size")) {
               value = file.length();
            } else {
               value = null;
            }

            row.add(value);
         }

         cursor.addRow(row);
         return cursor;
      }
   }

   @Override
   public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public final Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
