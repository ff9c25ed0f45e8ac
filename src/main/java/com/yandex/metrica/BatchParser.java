/*
 * Plugs Batch into the protobuf parse calls. parsePartialFrom hands the stream and registry to a
 * Batch constructor and returns the message without the initialization check that
 * AbstractParser.parseFrom adds.
 */
package com.yandex.metrica;

/**
 * Parser for Batch. Every call constructs a new Batch from the input.
 */
final class BatchParser extends com.google.protobuf.AbstractParser<Batch> {
		BatchParser() {
		}

		@Override
		public Batch parsePartialFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
			return new Batch(input, extensionRegistry, (byte) 0);
		}
	}
