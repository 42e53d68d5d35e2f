package unnamed;

/** A surface processor node: the processor that receives its outputs. */
public class ProcessorNode {
    public Object processor;
}
