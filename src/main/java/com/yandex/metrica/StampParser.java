/*
 * Parses a Stamp from a coded input stream without checking that required fields are present.
 */
package com.yandex.metrica;

final class StampParser extends com.google.protobuf.AbstractParser<Stamp> {

	@Override
	public Stamp parsePartialFrom(com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
		return new Stamp(input, extensionRegistry, (byte) 0);
	}

}
