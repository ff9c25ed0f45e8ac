package com.yandex.metrica;

/**
 * Parser for Batch. Every call constructs a new Batch from the input.
 */
final class Batch$1 extends com.google.a.d_2 {
		Batch$1() {
		}

		@Override
		public Object parsePartialFrom(com.google.a.i input, com.google.a.l extensionRegistry) throws com.google.a.z {
			return new Batch(input, extensionRegistry, (byte) 0);
		}
	}
