/*
 * Helpers that read streams and files into UTF-8 text or byte arrays, and that turn a string into
 * Base64-encoded gzip and back. compress and decompress return null on any failure instead of
 * throwing, while the read methods pass IOException on.
 */
package com.yandex.metrica;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class StreamUtils {

	/**
	 * Reads until end of stream, decoding as UTF-8; the stream is not closed here, so the caller
	 * owns it.
	 */
	public static String readStream(final InputStream inputStream) throws IOException {
		String result;
		final InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
		final StringWriter stringWriter = new StringWriter();
		copyStream(inputStreamReader, stringWriter);
		result = stringWriter.toString();
		return result;
	}

	public static String readFile(final String name) throws IOException {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(name);
			return readStream(fileInputStream);
		} finally {
			// Closes the file even when reading throws.
			AndroidUtils.closeQuietly(fileInputStream);
		}
	}

	/**
	 * Copies in 4096-char chunks until read returns -1 and returns the number of chars copied;
	 * neither side is closed or flushed.
	 */
	public static final int copyStream(final Reader reader, final Writer writer) throws IOException {
		final char[] array = new char[4096];
		int total = 0;
		while (true) {
			final int read;
			if (-1 == (read = reader.read(array, 0, array.length))) {
				break;
			}
			writer.write(array, 0, read);
			total += read;
		}
		return total;
	}

	public static final String compress(final String text) {
		ByteArrayOutputStream byteArrayOutputStream = null;
		GZIPOutputStream gzipOutputStream = null;
		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
			gzipOutputStream.write(text.getBytes("UTF-8"));
			// finish() writes the gzip trailer; without it, toByteArray would hold an incomplete
			// stream.
			gzipOutputStream.finish();
			// Flag 0 is Base64.DEFAULT, which breaks the output into lines.
			return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
		} catch (Exception ex) {
			return null;
		} finally {
			AndroidUtils.closeQuietly(gzipOutputStream);
			AndroidUtils.closeQuietly(byteArrayOutputStream);
		}
	}

	public static final String decompress(final String encoded) {
		ByteArrayInputStream byteArrayInputStream = null;
		GZIPInputStream gzipInputStream = null;
		try {
			// Invalid Base64 or data that is not gzip ends in null rather than an exception.
			final byte[] decode = Base64.decode(encoded, 0);
			byteArrayInputStream = new ByteArrayInputStream(decode);
			gzipInputStream = new GZIPInputStream(byteArrayInputStream);
			return readStream(gzipInputStream);
		} catch (Exception ex) {
			return null;
		} finally {
			AndroidUtils.closeQuietly(byteArrayInputStream);
			AndroidUtils.closeQuietly(gzipInputStream);
		}
	}

	public static final byte[] readBytes(final InputStream inputStream) throws IOException {
		byte[] byteArray;
		// A null stream yields null; a non-null one is read to its end but not closed.
		if (inputStream == null) {
			byteArray = null;
		} else {
			final byte[] array = new byte[8192];
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			try {
				while (true) {
					final int read;
					if (-1 == (read = inputStream.read(array))) {
						break;
					}
					// A zero-length read is skipped and the loop reads again.
					if (read <= 0) {
						continue;
					}
					byteArrayOutputStream.write(array, 0, read);
				}
				byteArray = byteArrayOutputStream.toByteArray();
			}
			finally {
				AndroidUtils.closeQuietly(byteArrayOutputStream);
			}
		}
		return byteArray;
	}
}
