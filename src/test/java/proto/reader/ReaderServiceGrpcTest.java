package proto.reader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.protobuf.Descriptors;
import io.grpc.protobuf.ProtoMethodDescriptorSupplier;
import io.grpc.protobuf.ProtoServiceDescriptorSupplier;
import org.junit.jupiter.api.Test;

class ReaderServiceGrpcTest {

  @Test
  void descriptorsResolveAgainstTheProto() {
    Descriptors.ServiceDescriptor service = ((ProtoServiceDescriptorSupplier)
        ReaderServiceGrpc.getServiceDescriptor().getSchemaDescriptor()).getServiceDescriptor();
    assertEquals(ReaderServiceGrpc.SERVICE_NAME, service.getFullName());
    assertEquals(service.findMethodByName("readResultSet"), ((ProtoMethodDescriptorSupplier)
        ReaderServiceGrpc.getReadResultSetMethod().getSchemaDescriptor()).getMethodDescriptor());
    assertEquals(service.findMethodByName("closeResultSet"), ((ProtoMethodDescriptorSupplier)
        ReaderServiceGrpc.getCloseResultSetMethod().getSchemaDescriptor()).getMethodDescriptor());
  }
}
