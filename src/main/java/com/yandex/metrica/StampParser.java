package com.yandex.metrica;

/**
 * Builds a Stamp straight from input without checking required fields, so the result may be
 * partial.
 */
final class StampParser extends com.google.a.d_2 {

	@Override
	public Object parsePartialFrom(com.google.a.i input,
			com.google.a.l extensionRegistry) {
		return new Stamp(input, extensionRegistry, (byte) 0);
	}

}
