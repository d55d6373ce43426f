/*
 * Decodes an image stream into a Bitmap and writes it to a file in a given directory. It returns
 * the file's absolute path wrapped in double quotes, or null when nothing was written. saveBitmap
 * fixes JPEG at quality 100 and delegates to saveBitmapCompressed, which picks the extension from
 * the format and uses it only when it has to invent a file name.
 */
package com.bralator.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class ImageSaver {

    private static String getFileExtension(CompressFormat compressFormat){
        // A null or unrecognised format falls back to .jpg after the error is logged.
        String extension = ".jpg"; // default

        if (compressFormat == null) {
            Logger.error("IRFileUtilities", "ERROR: No Bitmap.CompressFormat: NULL", false);
        }else{
            if (compressFormat.equals(CompressFormat.JPEG)) {
                extension = ".jpg";
            }else if (compressFormat.equals(CompressFormat.PNG)) {
                extension = ".png";
            }else if (compressFormat.equals(CompressFormat.WEBP)) {
                extension = ".webp";
            }else{
                Logger.error("IRFileUtilities", "ERROR: Unknown Bitmap.CompressFormat: " + compressFormat.toString(), false);
            }
        }

        return extension;
    }
    
    public static String saveBitmap(InputStream input, String fileName, File dir) {
        return saveBitmapCompressed(input, 
                                    fileName, 
                                    dir, 
                                    CompressFormat.JPEG, 
                                    100);
    }
    
    private static String saveBitmapCompressed(InputStream input,
                                              String fileName, 
                                              File dir,
                                              CompressFormat cFormat, 
                                              int cQuality) {
        
        Bitmap image = BitmapFactory.decodeStream(input);
        String retVal = null;

        String extension = getFileExtension(cFormat);
        // A generated name is image_ plus Date.toString with spaces turned into underscores, plus
        // the extension; a name supplied by the caller is used as given, with no extension added.
        if (fileName == null) {
            String newDate = new Date(System.currentTimeMillis()).toString();
            fileName = newDate.replace(" ", "_");
            fileName = "image_" + fileName + extension;
        } 
        Logger.warn(fileName + " File", false);

        // The file is written only when decoding produced a bitmap and the directory exists;
        // otherwise retVal stays null.
        if ((image != null) && dir.exists()) {
            File file = new File(dir, fileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                image.compress(cFormat, cQuality, out);

                // The quote marks are part of the returned value, so a caller receives the path
                // enclosed in double quotes rather than the bare path.
                retVal = "\"" + file.getAbsolutePath() + "\"";
            }
            catch (IOException e) {
                // A write failure leaves retVal null, and try-with-resources closes the stream in
                // either case.
                Logger.error("IRFileUtilities", e.getMessage(), false);
            }
        }else{
            Logger.error("IRFileUtilities", "ERROR: File Directory does not exist!!!", false);
        }

        return retVal;
    }

}
