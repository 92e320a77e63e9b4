/*
 * Adapts a java.net.Socket into a ByteSource and ByteSink pair that share the socket and the
 * activeCount word. Reads, writes and flushes move bytes between the socket streams and
 * SegmentedBuffer segments, each blocking call bracketed by timeout.enter and timeout.exit, with
 * an IOException turned into the timeout's exception when exit reports the timeout fired. Each
 * half's close marks its own bit in activeCount through AtomicBits.markBit; a result of 3 closes
 * the whole socket, other nonzero results shut down just that direction. Checked exceptions leave
 * the interface methods unchecked through rethrow.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public final class SocketConnection implements DuplexStream {
	
	public final Socket socket;
	
	/**
	 * Shared by SocketSource, which marks bit 2, and SocketSink, which marks bit 1, so whichever
	 * close gets a result of 3 closes the socket.
	 */
	public AtomicInteger activeCount;
	
	public final ByteSource source;
	
	public final ByteSink sink;
	
	/**
	 * The socket's streams are fetched while the two halves are built, so construction throws
	 * IOException if the socket cannot supply them.
	 */
	public SocketConnection(Socket socket) throws IOException {
		this.socket = socket;
		this.activeCount = new AtomicInteger();
		this.source = new SocketSource();
		this.sink = new SocketSink();
	}
	
	public static final AtomicInteger getActiveCount(SocketConnection connection) {
		return connection.activeCount;
	}
	
	public final Socket getSocket() {
		return socket;
	}
	
	@Override
	public ByteSource getSource() {
		return source;
	}
	
	@Override
	public ByteSink getSink() {
		return sink;
	}
	
	@Override
	public void cancel() {
		try {
			socket.close();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	@Override
	public String toString() {
		return socket.toString();
	}
	
	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	public final class SocketSource implements ByteSource {
		
		public final InputStream inputStream;
		
		public final SocketTimeout timeout;
		
		public SocketSource() throws IOException {
			this.inputStream = getSocket().getInputStream();
			this.timeout = new SocketTimeout(getSocket());
		}
		
		@Override
		public SocketTimeout timeout() {
			return timeout;
		}
		
		@Override
		public long read(SegmentedBuffer buffer, long byteCount) {
			try {
				if (byteCount == 0L)
					return 0L;
				// A negative count goes to ArgumentChecks.fail, and 0 is returned if that call
				// comes back.
				if (byteCount < 0L) {
					ArgumentChecks.fail("byteCount < 0: ", byteCount);
					return 0L;
				}
				timeout.throwIfReached();
				final ByteSegment tail = buffer.writableSegment(1);
				// Reads no further than the end of the tail segment: with tail.limit 8000 and
				// byteCount 1000 it asks for 192 bytes.
				int maxToCopy = (int) Math.min(byteCount, 8192 - tail.limit);
				int bytesRead;
				try {
					timeout.enter();
					try {
						try {
							bytesRead = inputStream.read(tail.data, tail.limit, maxToCopy);
						} catch (IOException e) {
							throw timeout.exit() ? timeout.timeoutException(e) : e;
						}
					} catch (Throwable e) {
						timeout.exit();
						throw e;
					}
					if (timeout.exit()) {
						throw timeout.timeoutException((IOException) null);
					}
				} catch (AssertionError e) {
					// AssertionErrors that isIoRelated accepts become IOExceptions; all others
					// propagate unchanged.
					if (AssertionErrors.isIoRelated(e))
						throw new IOException(e);
					throw e;
				}
				// At end of stream a tail left with no readable bytes is popped and recycled so
				// the buffer keeps no empty segment; -1 tells the caller the stream ended.
				if (bytesRead == -1) {
					if (tail.pos == tail.limit) {
						buffer.head = tail.pop();
						SegmentRecycler.recycle(tail);
					}
					return -1L;
				} else {
					tail.limit += bytesRead;
					buffer.setSize(buffer.size() + (long) bytesRead);
					return bytesRead;
				}
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}
		
		@Override
		public void close() {
			try {
				WatchdogTimeout timeout = this.timeout;
				SocketConnection socketConnection = SocketConnection.this;
				boolean checkTimeout = false;
				timeout.enter();
				try {
					try {
						// Marks the source's bit 2; a result of 3, that bit together with the
						// sink's bit 1, closes the whole socket, while 0 does nothing.
						int closeState = AtomicBits.markBit(getActiveCount(socketConnection), 2);
						if (closeState == 3) {
							socketConnection.getSocket().close();
							checkTimeout = true;
						} else if (closeState != 0 && !socketConnection.getSocket().isClosed() && !socketConnection.getSocket().isInputShutdown()) {
							// Sockets that refuse half-close fall back to closing the input
							// stream.
							try {
								socketConnection.getSocket().shutdownInput();
							} catch (UnsupportedOperationException e) {
								inputStream.close();
							}
							checkTimeout = true;
						}
					} catch (IOException e) {
						throw timeout.exit() ? timeout.timeoutException(e) : e;
					}
				} catch (Throwable e) {
					timeout.exit();
					throw e;
				}
				// The timeout is only reported when this call actually closed something.
				if (timeout.exit() && checkTimeout) {
					throw timeout.timeoutException((IOException) null);
				}
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}
		
		@Override
		public String toString() {
			return "source(" + getSocket() + ")";
		}
	}
	
	public final class SocketSink implements ByteSink {
		public final OutputStream outputStream;
		
		public final SocketTimeout timeout;
		
		public SocketSink() throws IOException {
			this.outputStream = getSocket().getOutputStream();
			this.timeout = new SocketTimeout(getSocket());
		}
		
		@Override
		public SocketTimeout timeout() {
			return timeout;
		}
		
		@Override
		public void write(SegmentedBuffer buffer, long byteCount) {
			try {
				// byteCount must lie between 0 and buffer.size(); the loop then drains the buffer
				// from its head.
				RangeChecks.checkRange(buffer.size(), 0L, byteCount);
				while (byteCount > 0L) {
					timeout.throwIfReached();
					final ByteSegment head = buffer.head;
					// Writes at most what the head segment holds: with pos 100, limit 8192 and
					// byteCount 10000 this pass sends 8092 bytes and the next segment supplies the
					// rest.
					final int toWrite = (int) Math.min(byteCount, head.limit - head.pos);
					timeout.enter();
					try {
						try {
							outputStream.write(head.data, head.pos, toWrite);
						} catch (IOException e) {
							throw timeout.exit() ? timeout.timeoutException(e) : e;
						}
					} catch (Throwable e) {
						timeout.exit();
						throw e;
					}
					if (timeout.exit()) {
						throw timeout.timeoutException((IOException) null);
					}
					// Positions and sizes advance only after exit reports no timeout, so a failed
					// pass leaves its bytes in the buffer, and a fully drained head is then popped
					// and recycled.
					head.pos += toWrite;
					byteCount -= toWrite;
					buffer.setSize(buffer.size() - (long) toWrite);
					if (head.pos == head.limit) {
						buffer.head = head.pop();
						SegmentRecycler.recycle(head);
					}
				}
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}
		
		@Override
		public void flush() {
			try {
				timeout.enter();
				try {
					try {
						outputStream.flush();
					} catch (IOException e) {
						throw timeout.exit() ? timeout.timeoutException(e) : e;
					}
				} catch (Throwable e) {
					timeout.exit();
					throw e;
				}
				if (timeout.exit()) {
					throw timeout.timeoutException((IOException) null);
				}
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}
		
		@Override
		public void close() {
			try {
				WatchdogTimeout timeout = this.timeout;
				SocketConnection socketConnection = SocketConnection.this;
				boolean checkTimeout = false;
				timeout.enter();
				try {
					try {
						// Marks the sink's bit 1; a result of 3 closes the socket and 0 does
						// nothing, mirroring SocketSource.close.
						int closeState = AtomicBits.markBit(getActiveCount(socketConnection), 1);
						if (closeState == 3) {
							socketConnection.getSocket().close();
							checkTimeout = true;
						} else if (closeState != 0 && !socketConnection.getSocket().isClosed() && !socketConnection.getSocket().isOutputShutdown()) {
							// Flushes before shutting down output so bytes held by the stream are
							// sent first; sockets that refuse half-close fall back to closing the
							// output stream.
							outputStream.flush();
							try {
								socketConnection.getSocket().shutdownOutput();
							} catch (UnsupportedOperationException e) {
								outputStream.close();
							}
							checkTimeout = true;
						}
					} catch (IOException e) {
						throw timeout.exit() ? timeout.timeoutException(e) : e;
					}
				} catch (Throwable e) {
					timeout.exit();
					throw e;
				}
				// The timeout is only reported when this call actually closed something.
				if (timeout.exit() && checkTimeout) {
					throw timeout.timeoutException((IOException) null);
				}
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}
		
		@Override
		public String toString() {
			return "sink(" + getSocket() + ")";
		}
	}
}
