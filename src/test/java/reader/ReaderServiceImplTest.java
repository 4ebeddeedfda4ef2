/*
 * Exercises ReaderServiceImpl through a real gRPC server and channel against an in-memory H2
 * database, with a fresh server, channel and connection for each test. Result sets are registered
 * directly on the service, then read or closed over the wire. The tests check chunk sizes,
 * completion flags, NULL handling, single-use closing, and the status codes that end failed calls.
 */
package reader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.protobuf.ListValue;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Server;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import proto.reader.Reader.CloseResultSetRequest;
import proto.reader.Reader.ReadResultSetRequest;
import proto.reader.Reader.ReadResultSetResponse;
import proto.reader.ReaderServiceGrpc;

class ReaderServiceImplTest {

  /**
   * Yields rows (1,10), (2,20), (3,NULL), (4,40), (5,50): NULLIF turns 30 into NULL, giving one
   * null value for the tests to check.
   */
  private static final String QUERY = "SELECT X, NULLIF(X * 10, 30) FROM SYSTEM_RANGE(1, 5)";

  private final ReaderServiceImpl service = new ReaderServiceImpl();
  private Connection connection;
  private Server server;
  private ManagedChannel channel;

  @BeforeEach
  void start() throws Exception {
    connection = DriverManager.getConnection("jdbc:h2:mem:");
    // Port 0 lets the server pick a free port, which is read back through getPort.
    server = ReaderServer.start(0, service);
    channel = ManagedChannelBuilder.forAddress("localhost", server.getPort()).usePlaintext().build();
  }

  @AfterEach
  void stop() throws Exception {
    channel.shutdownNow();
    server.shutdownNow();
    connection.close();
  }

  private ResultSet query() throws Exception {
    return connection.createStatement().executeQuery(QUERY);
  }

  /** Sends one request, then one more after each response until a response is completed. */
  private List<ReadResultSetResponse> read(String resultSetId, int chunkSize) throws Exception {
    // Responses and errors share one queue, so the loop below waits for whichever arrives next.
    BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    StreamObserver<ReadResultSetRequest> requests = ReaderServiceGrpc.newStub(channel).readResultSet(
        new StreamObserver<ReadResultSetResponse>() {
          @Override public void onNext(ReadResultSetResponse response) { events.add(response); }
          @Override public void onError(Throwable t) { events.add(t); }
          @Override public void onCompleted() {}
        });
    ReadResultSetRequest request = ReadResultSetRequest.newBuilder()
        .setResultSetId(resultSetId).setChunkSize(chunkSize).build();
    List<ReadResultSetResponse> responses = new ArrayList<>();
    // Keeps requesting until the latest response carries the completed flag.
    while (responses.isEmpty() || !responses.get(responses.size() - 1).getIsCompleted()) {
      requests.onNext(request);
      Object event = events.poll(10, TimeUnit.SECONDS);
      if (event instanceof Throwable) {
        // Rethrown as a StatusRuntimeException so callers can assert on the status code.
        throw Status.fromThrowable((Throwable) event).asRuntimeException();
      }
      responses.add((ReadResultSetResponse) event);
    }
    // Half-closing makes the server complete the response stream.
    requests.onCompleted();
    return responses;
  }

  private static List<String> values(ListValue row) {
    List<String> values = new ArrayList<>();
    // Maps NullValue back to null so rows compare against lists with null entries.
    row.getValuesList().forEach(v -> values.add(v.hasNullValue() ? null : v.getStringValue()));
    return values;
  }

  @Test
  void readsInChunksUntilCompleted() throws Exception {
    List<ReadResultSetResponse> responses = read(service.register(query()), 2);
    // Five rows in chunks of two give 2, 2 and 1 rows, with only the last flagged completed.
    assertEquals(List.of(2, 2, 1), responses.stream().map(ReadResultSetResponse::getRowsCount).toList());
    assertEquals(List.of(false, false, true),
        responses.stream().map(ReadResultSetResponse::getIsCompleted).toList());
    assertEquals(List.of("1", "10"), values(responses.get(0).getRows(0)));
    // The first row of the second chunk is X = 3, whose second column is NULL.
    assertEquals(java.util.Arrays.asList("3", null), values(responses.get(1).getRows(0)));
    assertEquals(List.of("5", "50"), values(responses.get(2).getRows(0)));
  }

  @Test
  void closeClosesTheResultSetOnce() throws Exception {
    ResultSet resultSet = query();
    String resultSetId = service.register(resultSet);
    CloseResultSetRequest close = CloseResultSetRequest.newBuilder().setResultSetId(resultSetId).build();
    ReaderServiceGrpc.newBlockingStub(channel).closeResultSet(close);
    assertTrue(resultSet.isClosed());
    // The first close removed the id, so both closing again and reading fail with NOT_FOUND.
    assertEquals(Status.Code.NOT_FOUND, assertThrows(StatusRuntimeException.class,
        () -> ReaderServiceGrpc.newBlockingStub(channel).closeResultSet(close)).getStatus().getCode());
    assertEquals(Status.Code.NOT_FOUND, assertThrows(StatusRuntimeException.class,
        () -> read(resultSetId, 2)).getStatus().getCode());

    ResultSet other = query();
    // The future stub goes through the same unary handler.
    ReaderServiceGrpc.newFutureStub(channel).closeResultSet(CloseResultSetRequest.newBuilder()
        .setResultSetId(service.register(other)).build()).get(10, TimeUnit.SECONDS);
    assertTrue(other.isClosed());
  }

  @Test
  void readErrorsEndTheStreamWithTheirStatus() throws Exception {
    StatusRuntimeException unknown = assertThrows(StatusRuntimeException.class, () -> read("unknown", 2));
    assertEquals(Status.Code.NOT_FOUND, unknown.getStatus().getCode());
    assertTrue(unknown.getStatus().getDescription().contains("unknown"));

    ResultSet closedByJdbc = query();
    // Closed before it is registered, so readChunk's JDBC calls throw SQLException and the stream
    // ends with INTERNAL.
    closedByJdbc.close();
    assertEquals(Status.Code.INTERNAL, assertThrows(StatusRuntimeException.class,
        () -> read(service.register(closedByJdbc), 2)).getStatus().getCode());
  }
}
