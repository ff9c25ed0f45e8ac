/*
 * Checks whether a code string can be drawn as a barcode of a named type using ZXing writers.
 * getFormat maps a type name to a ZXing BarcodeFormat, and tryEncode uses it to choose a writer
 * and attempt a throwaway 300x140 encoding. Only the success of that attempt is reported; the
 * encoded matrix is discarded.
 */
package ru.cynevan.android.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

public class BarCodeUtils {

    /**
     * Names must match exactly, case included; an unknown name or null gives null, because each
     * equals() is called on the literal.
     */
    public static BarcodeFormat getFormat(String codetype) {
        BarcodeFormat result = null;
        if("EAN-8".equals(codetype)) {
            result = BarcodeFormat.EAN_8;
        }
        else if("EAN-13".equals(codetype)){
            result = BarcodeFormat.EAN_13;;
        }
        else if("UPC-E".equals(codetype)){
            result = BarcodeFormat.UPC_E;
        }
        else if("UPC-A".equals(codetype)){
            result = BarcodeFormat.UPC_A;
        }
        else if("CODABAR".equals(codetype)){
            result = BarcodeFormat.CODABAR;
        }
        else if("DATABAR".equals(codetype)){
            // "DATABAR" maps to the expanded RSS format.
            result = BarcodeFormat.RSS_EXPANDED;;
        }

        else if("Code39".equals(codetype)){
            result = BarcodeFormat.CODE_39;;
        }
        else if("PDF417".equals(codetype)){
            result = BarcodeFormat.PDF_417;
        }
        else if("Code93".equals(codetype)){
            result = BarcodeFormat.CODE_93;
        }
        else if("Code128".equals(codetype)){
            result = BarcodeFormat.CODE_128;
        }
        else if("QRCode".equals(codetype)){
            result = BarcodeFormat.QR_CODE;
        }
        return result;
    }

    // неизвестный формат считается допустимым; для известного пробуем закодировать код
    public static boolean tryEncode(String code, String format) {
        // Starts true, so only a failed encode or a format without a writer turns it false.
        boolean barCodeCreated = true;

        // Example: "Code93" maps to CODE_93, which has no case in the switch below, so generator
        // stays null and the result is false.
        BarcodeFormat type = getFormat(format);
        if(type != null) {
            Writer generator=null;
            // UPC-E, DATABAR and Code93 are recognised by getFormat but get no writer here.
            switch(type) {
                case QR_CODE:
                    generator = new QRCodeWriter();
                    break;

                case CODE_128:
                    generator = new Code128Writer();
                    break;

                case CODE_39:
                    generator = new Code39Writer();
                    break;

                case PDF_417:
                    generator = new PDF417Writer();
                    break;

                case CODABAR:
                    generator = new CodaBarWriter();
                    break;

                case EAN_8:
                    generator = new EAN8Writer();
                    break;

                case EAN_13:
                    generator = new EAN13Writer();
                    break;

                case UPC_A:
                    generator = new UPCAWriter();
                    break;
            }

            if(generator != null) {
                try {
                    // The size only needs to be valid for the writer; the result is unused, and
                    // exceptions signal that the code does not fit the format.
                    generator.encode(code, type, 300, 140);
                } catch (WriterException e) {
                    barCodeCreated = false;
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    barCodeCreated = false;
                    e.printStackTrace();
                }
            }
            else {
                barCodeCreated = false;
            }

            return barCodeCreated;
        }
        else {
            // An unrecognised format name is accepted as valid without any encoding attempt.
            return true;
        }
    }
}
