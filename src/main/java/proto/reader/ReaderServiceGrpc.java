/*
 * Defines the client stubs and server base class for a gRPC service with two calls: readResultSet,
 * which streams in both directions, and closeResultSet, a unary call that returns Empty. Each
 * call's MethodDescriptor is built lazily, once, under the class lock and then cached in a
 * volatile field. The client stubs and the server's bindService both use these cached descriptors.
 * On the server, bindService wraps each descriptor in a MethodHandlers object tagged with an
 * integer id, and that object dispatches to the overridable method. getServiceDescriptor groups
 * both methods with the proto file schema so tools can inspect the service.
 */
package proto.reader;

@io.grpc.stub.annotations.GrpcGenerated
public final class ReaderServiceGrpc {

  /**
   * Only static members and nested types are used, so the class is never instantiated.
   */
  private ReaderServiceGrpc() {}

  /**
   * Prefix for every full method name, giving values such as
   * "proto.reader.ReaderService/readResultSet". Client and server must agree on this exact string.
   */
  public static final java.lang.String SERVICE_NAME = "proto.reader.ReaderService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<proto.reader.Reader.ReadResultSetRequest,
      proto.reader.Reader.ReadResultSetResponse> getReadResultSetMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "readResultSet",
      requestType = proto.reader.Reader.ReadResultSetRequest.class,
      responseType = proto.reader.Reader.ReadResultSetResponse.class,
      methodType = io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
  public static io.grpc.MethodDescriptor<proto.reader.Reader.ReadResultSetRequest,
      proto.reader.Reader.ReadResultSetResponse> getReadResultSetMethod() {
    // Reading the volatile field once into a local avoids extra volatile reads on the fast path
    // once the descriptor exists.
    io.grpc.MethodDescriptor<proto.reader.Reader.ReadResultSetRequest, proto.reader.Reader.ReadResultSetResponse> getReadResultSetMethod;
    if ((getReadResultSetMethod = ReaderServiceGrpc.getReadResultSetMethod) == null) {
      synchronized (ReaderServiceGrpc.class) {
        // The second check inside the lock means that when two threads race past the first null
        // check, only one of them builds the descriptor. The later thread finds it already stored.
        if ((getReadResultSetMethod = ReaderServiceGrpc.getReadResultSetMethod) == null) {
          // The chained assignment stores the descriptor in the shared field and returns it
          // through the local. Because the field is volatile, other threads see a fully built
          // object.
          ReaderServiceGrpc.getReadResultSetMethod = getReadResultSetMethod =
              io.grpc.MethodDescriptor.<proto.reader.Reader.ReadResultSetRequest, proto.reader.Reader.ReadResultSetResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "readResultSet"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  proto.reader.Reader.ReadResultSetRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  proto.reader.Reader.ReadResultSetResponse.getDefaultInstance()))
              .setSchemaDescriptor(new ReaderServiceMethodDescriptorSupplier("readResultSet"))
              .build();
        }
      }
    }
    // Returns the local rather than the field, so no second volatile read is needed.
    return getReadResultSetMethod;
  }

  private static volatile io.grpc.MethodDescriptor<proto.reader.Reader.CloseResultSetRequest,
      com.google.protobuf.Empty> getCloseResultSetMethod;

  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "closeResultSet",
      requestType = proto.reader.Reader.CloseResultSetRequest.class,
      responseType = com.google.protobuf.Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<proto.reader.Reader.CloseResultSetRequest,
      com.google.protobuf.Empty> getCloseResultSetMethod() {
    // Same lazy double-checked pattern as getReadResultSetMethod, but the descriptor is UNARY and
    // its response marshaller is built from the Empty default instance.
    io.grpc.MethodDescriptor<proto.reader.Reader.CloseResultSetRequest, com.google.protobuf.Empty> getCloseResultSetMethod;
    if ((getCloseResultSetMethod = ReaderServiceGrpc.getCloseResultSetMethod) == null) {
      synchronized (ReaderServiceGrpc.class) {
        if ((getCloseResultSetMethod = ReaderServiceGrpc.getCloseResultSetMethod) == null) {
          ReaderServiceGrpc.getCloseResultSetMethod = getCloseResultSetMethod =
              io.grpc.MethodDescriptor.<proto.reader.Reader.CloseResultSetRequest, com.google.protobuf.Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "closeResultSet"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  proto.reader.Reader.CloseResultSetRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.google.protobuf.Empty.getDefaultInstance()))
              .setSchemaDescriptor(new ReaderServiceMethodDescriptorSupplier("closeResultSet"))
              .build();
        }
      }
    }
    // The marshallers use each message's default instance as the prototype for parsing bytes
    // received on the wire.
    return getCloseResultSetMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static ReaderServiceStub newStub(io.grpc.Channel channel) {
    // The factory lets AbstractStub.newStub create the first stub with default CallOptions. Later
    // copies made through withDeadline and similar methods go through build() instead.
    io.grpc.stub.AbstractStub.StubFactory<ReaderServiceStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ReaderServiceStub>() {
        @java.lang.Override
        public ReaderServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new ReaderServiceStub(channel, callOptions);
        }
      };
    // Channel ownership stays with the caller; the stub only issues calls on it.
    return ReaderServiceStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static ReaderServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern as newStub, producing the blocking variant.
    io.grpc.stub.AbstractStub.StubFactory<ReaderServiceBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ReaderServiceBlockingStub>() {
        @java.lang.Override
        public ReaderServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new ReaderServiceBlockingStub(channel, callOptions);
        }
      };
    return ReaderServiceBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static ReaderServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern again, producing the ListenableFuture variant.
    io.grpc.stub.AbstractStub.StubFactory<ReaderServiceFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<ReaderServiceFutureStub>() {
        @java.lang.Override
        public ReaderServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new ReaderServiceFutureStub(channel, callOptions);
        }
      };
    return ReaderServiceFutureStub.newStub(factory, channel);
  }

  /**
   * Server implementations subclass this and override the calls they support. Any call left
   * unoverridden answers the client with UNIMPLEMENTED status.
   */
  public static abstract class ReaderServiceImplBase implements io.grpc.BindableService {

    public io.grpc.stub.StreamObserver<proto.reader.Reader.ReadResultSetRequest> readResultSet(
        io.grpc.stub.StreamObserver<proto.reader.Reader.ReadResultSetResponse> responseObserver) {
      // Ends the call with UNIMPLEMENTED and returns an observer that ignores any requests the
      // client sends.
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getReadResultSetMethod(), responseObserver);
    }

    public void closeResultSet(proto.reader.Reader.CloseResultSetRequest request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCloseResultSetMethod(), responseObserver);
    }

    /**
     * Declared final so subclasses cannot change the routing. Each method id passed here must
     * match a case in the MethodHandlers switch of the same shape, otherwise that call hits an
     * AssertionError.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getReadResultSetMethod(),
            io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
              new MethodHandlers<
                proto.reader.Reader.ReadResultSetRequest,
                proto.reader.Reader.ReadResultSetResponse>(
                  this, METHODID_READ_RESULT_SET)))
          .addMethod(
            getCloseResultSetMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                proto.reader.Reader.CloseResultSetRequest,
                com.google.protobuf.Empty>(
                  this, METHODID_CLOSE_RESULT_SET)))
          .build();
    }
  }

  /**
   * Async stub that exposes both calls and delivers results through StreamObserver callbacks.
   */
  public static final class ReaderServiceStub extends io.grpc.stub.AbstractAsyncStub<ReaderServiceStub> {
    private ReaderServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ReaderServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ReaderServiceStub(channel, callOptions);
    }

    /**
     * The caller sends requests by calling onNext on the returned observer and ends its side with
     * onCompleted. Responses arrive on responseObserver, independently of the requests.
     */
    public io.grpc.stub.StreamObserver<proto.reader.Reader.ReadResultSetRequest> readResultSet(
        io.grpc.stub.StreamObserver<proto.reader.Reader.ReadResultSetResponse> responseObserver) {
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getReadResultSetMethod(), getCallOptions()), responseObserver);
    }

    /**
     * Returns at once. The single response, or an error, is delivered to responseObserver.
     */
    public void closeResultSet(proto.reader.Reader.CloseResultSetRequest request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCloseResultSetMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Only closeResultSet is offered here, because the bidirectional readResultSet needs the async
   * stub.
   */
  public static final class ReaderServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<ReaderServiceBlockingStub> {
    private ReaderServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ReaderServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ReaderServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the server replies. A failure status is thrown as
     * StatusRuntimeException rather than returned.
     */
    public com.google.protobuf.Empty closeResultSet(proto.reader.Reader.CloseResultSetRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCloseResultSetMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future stub; like the blocking stub, it exposes only the unary call.
   */
  public static final class ReaderServiceFutureStub extends io.grpc.stub.AbstractFutureStub<ReaderServiceFutureStub> {
    private ReaderServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected ReaderServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new ReaderServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.google.protobuf.Empty> closeResultSet(
        proto.reader.Reader.CloseResultSetRequest request) {
      // The returned future completes with Empty on success or fails with the call's status error.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCloseResultSetMethod(), getCallOptions()), request);
    }
  }

  /**
   * Private routing ids used only by bindService and MethodHandlers. They must stay distinct.
   */
  private static final int METHODID_CLOSE_RESULT_SET = 0;
  private static final int METHODID_READ_RESULT_SET = 1;

  /**
   * A single class implements all four ServerCalls handler interfaces. ServerCalls calls whichever
   * invoke overload fits the call type, and methodId then selects the service method.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final ReaderServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(ReaderServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary and server-streaming overload. Only the close id is valid here; the read call arrives
     * through the streaming overload instead.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_CLOSE_RESULT_SET:
          serviceImpl.closeResultSet((proto.reader.Reader.CloseResultSetRequest) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver);
          break;
        default:
          // Reached only if an id is bound to a call type whose switch has no case for it.
          throw new AssertionError();
      }
    }

    /**
     * Client-streaming and bidi overload. It returns the implementation's request observer, and
     * ServerCalls feeds incoming messages into it.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_READ_RESULT_SET:
          // The unchecked casts hold because bindService pairs this id only with the readResultSet
          // request and response types.
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.readResultSet(
              (io.grpc.stub.StreamObserver<proto.reader.Reader.ReadResultSetResponse>) responseObserver);
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Provides proto schema descriptors for the service, which reflection-based tools can use to
   * inspect it.
   */
  private static abstract class ReaderServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    ReaderServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return proto.reader.Reader.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks up the service by its simple name within the file descriptor. SERVICE_NAME is the
      // fully qualified name and is not used here.
      return getFileDescriptor().findServiceByName("ReaderService");
    }
  }

  /**
   * Adds nothing beyond the base class. It serves as the schema for the whole service rather than
   * for a single method.
   */
  private static final class ReaderServiceFileDescriptorSupplier
      extends ReaderServiceBaseDescriptorSupplier {
    ReaderServiceFileDescriptorSupplier() {}
  }

  /**
   * Per-method schema supplier, keyed by the proto method name passed from each descriptor getter.
   */
  private static final class ReaderServiceMethodDescriptorSupplier
      extends ReaderServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    ReaderServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // The name passed in must exactly match the proto method name, such as "readResultSet", or
      // the lookup finds no method.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service descriptor, published with the same double-checked locking as the method
   * descriptors.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Lazily builds the descriptor listing both methods. A new RPC must also be added here, or
   * server registration will not include it.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (ReaderServiceGrpc.class) {
        // Re-reads the field under the lock in case another thread built the descriptor while this
        // one was waiting.
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new ReaderServiceFileDescriptorSupplier())
              .addMethod(getReadResultSetMethod())
              .addMethod(getCloseResultSetMethod())
              .build();
        }
      }
    }
    return result;
  }
}
