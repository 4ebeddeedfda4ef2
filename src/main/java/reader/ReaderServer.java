package reader;

/**
 * Runs the given queries on one JDBC connection and serves their result sets over gRPC.
 */
public final class ReaderServer {

  private ReaderServer() {}

  public static void main(java.lang.String[] args) throws java.lang.Exception {
    if (args.length < 3) {
      System.err.println("usage: ReaderServer PORT JDBC_URL SQL...");
      System.exit(2);
    }
    // args are PORT, JDBC_URL, then one or more queries, all run on this one connection.
    java.sql.Connection connection = java.sql.DriverManager.getConnection(args[1]);
    ReaderServiceImpl service = new ReaderServiceImpl();
    for (int i = 2; i < args.length; i++) {
      // A new statement per query, since running another query on the same statement closes its
      // previous result set.
      java.sql.Statement statement = connection.createStatement();
      // Closing the result set through closeResultSet closes its statement too.
      statement.closeOnCompletion();
      // Prints the id a client passes to read this result set. All queries run before the server
      // starts, so every id exists once it listens.
      System.out.println(service.register(statement.executeQuery(args[i])) + "\t" + args[i]);
    }
    io.grpc.Server server = start(java.lang.Integer.parseInt(args[0]), service);
    System.out.println("listening on port " + server.getPort());
    server.awaitTermination();
  }

  /**
   * Starts a plaintext gRPC server on the port (0 picks a free one) that serves the service.
   */
  public static io.grpc.Server start(int port, ReaderServiceImpl service) throws java.io.IOException {
    return io.grpc.ServerBuilder.forPort(port).addService(service).build().start();
  }
}
