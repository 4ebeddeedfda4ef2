/*
 * Connects in plaintext to the server at args[0], streams result set args[1] in chunks of args[2]
 * rows, and prints each row as tab-separated values. It then closes the result set with a separate
 * unary call. The client paces the stream: it sends one request, and each response either triggers
 * the same request again or, once flagged completed, half-closes the stream. The server then
 * completes the stream, which completes a future that main blocks on before closing.
 */
package reader;

/**
 * Reads one result set of a ReaderServer in chunks, prints its rows and closes it.
 */
public final class ReaderClient {

  private ReaderClient() {}

  public static void main(java.lang.String[] args) throws java.lang.Exception {
    io.grpc.ManagedChannel channel =
        io.grpc.ManagedChannelBuilder.forTarget(args[0]).usePlaintext().build();
    java.lang.String resultSetId = args[1];
    proto.reader.Reader.ReadResultSetRequest request = proto.reader.Reader.ReadResultSetRequest.newBuilder()
        .setResultSetId(resultSetId)
        .setChunkSize(java.lang.Integer.parseInt(args[2]))
        .build();
    try {
      java.util.concurrent.CompletableFuture<java.lang.Void> done = new java.util.concurrent.CompletableFuture<>();
      proto.reader.ReaderServiceGrpc.newStub(channel).readResultSet(
          new io.grpc.stub.ClientResponseObserver<proto.reader.Reader.ReadResultSetRequest,
              proto.reader.Reader.ReadResultSetResponse>() {
            private io.grpc.stub.ClientCallStreamObserver<proto.reader.Reader.ReadResultSetRequest> requests;

            @java.lang.Override
            public void beforeStart(
                io.grpc.stub.ClientCallStreamObserver<proto.reader.Reader.ReadResultSetRequest> requests) {
              // Runs before the call starts, so the request stream is stored before any response
              // can reach onNext.
              this.requests = requests;
            }

            @java.lang.Override
            public void onNext(proto.reader.Reader.ReadResultSetResponse response) {
              for (com.google.protobuf.ListValue row : response.getRowsList()) {
                java.util.StringJoiner line = new java.util.StringJoiner("\t");
                for (com.google.protobuf.Value value : row.getValuesList()) {
                  // SQL NULL arrives as a null Value and prints as NULL; every other value is read
                  // as a string.
                  line.add(value.hasNullValue() ? "NULL" : value.getStringValue());
                }
                System.out.println(line);
              }
              if (response.getIsCompleted()) {
                requests.onCompleted();
              } else {
                // Resending the same request asks the server for the next chunk from where its
                // cursor stopped.
                requests.onNext(request);
              }
            }

            @java.lang.Override
            public void onError(java.lang.Throwable t) {
              done.completeExceptionally(t);
            }

            @java.lang.Override
            public void onCompleted() {
              done.complete(null);
            }
          }).onNext(request);
      // Blocks until the server completes or fails the stream; a failure surfaces here as an
      // ExecutionException.
      done.get();
      proto.reader.ReaderServiceGrpc.newBlockingStub(channel).closeResultSet(
          proto.reader.Reader.CloseResultSetRequest.newBuilder().setResultSetId(resultSetId).build());
      System.out.println("closed " + resultSetId);
    } catch (java.util.concurrent.ExecutionException | io.grpc.StatusRuntimeException e) {
      // Status.fromThrowable walks the cause chain to the gRPC status, or yields UNKNOWN if it
      // finds none.
      io.grpc.Status status = io.grpc.Status.fromThrowable(e);
      System.err.println(status.getCode() + ": " + status.getDescription());
      System.exit(1);
    } finally {
      channel.shutdownNow();
    }
  }
}
