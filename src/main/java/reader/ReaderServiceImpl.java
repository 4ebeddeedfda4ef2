/*
 * Keeps open JDBC result sets under random string ids and serves them over two gRPC calls. The
 * bidirectional read call treats each incoming request as a demand for one more chunk from the
 * same cursor, so repeated requests walk the rows in order. The unary close call removes the entry
 * and closes it. A lookup that misses ends the call with NOT_FOUND, and an SQL failure ends it
 * with INTERNAL.
 */
package reader;

/**
 * Serves the open result sets registered with it, by id: readResultSet streams their rows in
 * chunks, closeResultSet closes them.
 */
public class ReaderServiceImpl extends proto.reader.ReaderServiceGrpc.ReaderServiceImplBase {

  /**
   * Concurrent because register runs on the caller's thread while gRPC handlers read and remove
   * entries; ConcurrentHashMap also rejects a null result set with NullPointerException.
   */
  private final java.util.Map<java.lang.String, java.sql.ResultSet> resultSets =
      new java.util.concurrent.ConcurrentHashMap<>();

  /**
   * Keeps the result set under a new random id and returns that id.
   */
  public java.lang.String register(java.sql.ResultSet resultSet) {
    java.lang.String resultSetId = java.util.UUID.randomUUID().toString();
    resultSets.put(resultSetId, resultSet);
    return resultSetId;
  }

  @java.lang.Override
  public io.grpc.stub.StreamObserver<proto.reader.Reader.ReadResultSetRequest> readResultSet(
      io.grpc.stub.StreamObserver<proto.reader.Reader.ReadResultSetResponse> responseObserver) {
    return new io.grpc.stub.StreamObserver<proto.reader.Reader.ReadResultSetRequest>() {
      @java.lang.Override
      public void onNext(proto.reader.Reader.ReadResultSetRequest request) {
        // Each request looks the id up again, so a close between two requests makes the next one
        // fail with NOT_FOUND.
        java.sql.ResultSet resultSet = resultSets.get(request.getResultSetId());
        if (resultSet == null) {
          responseObserver.onError(notFound(request.getResultSetId()));
          return;
        }
        try {
          responseObserver.onNext(readChunk(resultSet, request.getChunkSize()));
        } catch (java.sql.SQLException e) {
          responseObserver.onError(internal(e));
        }
      }

      @java.lang.Override
      public void onError(java.lang.Throwable t) {}

      @java.lang.Override
      public void onCompleted() {
        // The client's half-close is what ends the response stream.
        responseObserver.onCompleted();
      }
    };
  }

  @java.lang.Override
  public void closeResultSet(proto.reader.Reader.CloseResultSetRequest request,
      io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
    // Removed before closing, so a second close or a later read gets NOT_FOUND even when close
    // throws.
    java.sql.ResultSet resultSet = resultSets.remove(request.getResultSetId());
    if (resultSet == null) {
      responseObserver.onError(notFound(request.getResultSetId()));
      return;
    }
    try {
      resultSet.close();
    } catch (java.sql.SQLException e) {
      responseObserver.onError(internal(e));
      return;
    }
    responseObserver.onNext(com.google.protobuf.Empty.getDefaultInstance());
    responseObserver.onCompleted();
  }

  /**
   * Advances the result set by up to chunkSize rows; isCompleted is set once it has no more rows.
   */
  private static proto.reader.Reader.ReadResultSetResponse readChunk(
      java.sql.ResultSet resultSet, int chunkSize) throws java.sql.SQLException {
    proto.reader.Reader.ReadResultSetResponse.Builder response =
        proto.reader.Reader.ReadResultSetResponse.newBuilder();
    int columnCount = resultSet.getMetaData().getColumnCount();
    // With 5 rows and chunkSize 2, successive calls return 2, 2, then 1 row flagged completed;
    // with 4 rows, the third call returns no rows but sets the completed flag. A chunkSize of zero
    // or less returns an empty, uncompleted response.
    for (int i = 0; i < chunkSize; i++) {
      if (!resultSet.next()) {
        return response.setIsCompleted(true).build();
      }
      com.google.protobuf.ListValue.Builder row = response.addRowsBuilder();
      for (int column = 1; column <= columnCount; column++) {
        // Columns are 1-based and every value is read as text; a SQL NULL becomes a protobuf
        // NullValue.
        java.lang.String value = resultSet.getString(column);
        row.addValues(value == null
            ? com.google.protobuf.Value.newBuilder().setNullValue(com.google.protobuf.NullValue.NULL_VALUE)
            : com.google.protobuf.Value.newBuilder().setStringValue(value));
      }
    }
    return response.build();
  }

  private static io.grpc.StatusRuntimeException notFound(java.lang.String resultSetId) {
    return io.grpc.Status.NOT_FOUND
        .withDescription("no open result set with id " + resultSetId).asRuntimeException();
  }

  private static io.grpc.StatusRuntimeException internal(java.sql.SQLException e) {
    return io.grpc.Status.INTERNAL.withDescription(e.getMessage()).withCause(e).asRuntimeException();
  }
}
