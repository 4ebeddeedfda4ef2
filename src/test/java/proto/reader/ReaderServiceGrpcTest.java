/*
 * Checks that the generated gRPC descriptors resolve to the protobuf service definition: the
 * service's full name matches SERVICE_NAME, and each of the two methods has the same name as its
 * protobuf method and belongs to that same service.
 */
package proto.reader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.protobuf.Descriptors;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.ProtoMethodDescriptorSupplier;
import io.grpc.protobuf.ProtoServiceDescriptorSupplier;
import java.util.List;
import org.junit.jupiter.api.Test;

class ReaderServiceGrpcTest {

  @Test
  void descriptorsResolveAgainstTheProto() {
    Descriptors.ServiceDescriptor service = ((ProtoServiceDescriptorSupplier)
        ReaderServiceGrpc.getServiceDescriptor().getSchemaDescriptor()).getServiceDescriptor();
    assertEquals(ReaderServiceGrpc.SERVICE_NAME, service.getFullName());
    for (MethodDescriptor<?, ?> method : List.of(
        ReaderServiceGrpc.getReadResultSetMethod(), ReaderServiceGrpc.getCloseResultSetMethod())) {
      Descriptors.MethodDescriptor proto =
          ((ProtoMethodDescriptorSupplier) method.getSchemaDescriptor()).getMethodDescriptor();
      // getBareMethodName drops the service prefix from the full method name.
      assertEquals(method.getBareMethodName(), proto.getName());
      assertEquals(service, proto.getService());
    }
  }
}
