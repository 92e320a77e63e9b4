/*
 * WebSocketSession that, during construction, registers a start handler on the channel and a data
 * handler holding the payload and response. It records the header-derived value, payload length
 * and session id in FrameAccounting, and only then sets ready.
 */
package unnamed;

public final class BytePayloadTransfer extends WebSocketSession {
	public final byte[] payload;
	public final boolean ready;

	public BytePayloadTransfer(ComposeNodeScope self, SessionFrameSink channel, HttpResponse response, byte[] payload) {
		super(self);
		this.payload = payload;
		this.addStartHandler(new FrameHandler(this, channel));
		this.addDataHandler(new PayloadHandler(this, payload, response));
		FrameAccounting.record(SessionHeaders.from(response), payload.length, channel.getSessionId());
		this.ready = true;
	}

	@Override
	public boolean isReady() {
		return this.ready;
	}
}
