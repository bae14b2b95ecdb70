package layout.organic;

import app.layout.GraphUtils;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.NodeCursor;

/**
 * Computes a layout of a graph from the spectral decomposition of its
 * laplacian. The node coordinates are taken from two eigenvectors of the
 * preconditioned laplacian and scaled to the preferred edge length.
 */
class SpectralLayouter extends Layouter {
  /**
   * Default target for the average edge length once layout has scaled the coordinates.
   */
  private double preferredLength = 80.0d;
  /**
   * Set by prepare and cleared by reset, so these fields only hold meaningful values during a
   * layout call.
   */
  private LayoutGraph graph;
  private int nodeCount;

  /**
   * Returns the desired edge length.
   * @return the preferred length of any edge.
   */
  public double getPreferredLength() {
    return preferredLength;
  }

  /**
   * Sets the desired edge length.
   * @param preferredLength the new value of edge length.
   */
  public void setPreferredLength(double preferredLength) {
    this.preferredLength = preferredLength;
  }

  public SpectralLayouter() {
  }

  /* (non-Javadoc)
   * @see Layouter#canLayout(app.layout.LayoutGraph)
   */
  public boolean canLayout(final LayoutGraph graph) {
    return true;
  }

  /** Builds the graph laplacian matrix in packed form.
   * Also computes the diagonal of the degrees matrix. */
  private void buildLaplacian(final float[] lapl, final float[] dd) {
    for (final NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
      final GraphNode node = nc.current();
      final int nidx = node.index();
      float degree = 0f;
      Edge edge = node.firstOutEdge();
      // first process edges leaving the node
      while (edge != null) {
        final int oppidx = edge.target().index();
        // compute minimum and maximum index of the two nodes
        final int min, max;
        // Entry (min,max) of the upper triangle is stored at min + max*(max+1)/2; for example
        // (1,2) is stored at 1+3 = 4. A pair with equal indices adds nothing to the degree or the
        // matrix.
        if (nidx < oppidx) { min = nidx; max = oppidx; }
        else { min = oppidx; max = nidx; }
        // count the edge and set its matrix entry; a self-loop adds nothing
        if (max > min) { degree += 1; lapl[min+max*(max+1)/2] -= 1; }
        edge = edge.nextAtSource();
      }
      // then do the same for edges arriving at the node
      edge = node.firstInEdge();
      while (edge != null) {
        final int oppidx = edge.source().index();
        // compute minimum and maximum index of the two nodes
        final int min, max;
        if (nidx < oppidx) { min = nidx; max = oppidx; }
        else { min = oppidx; max = nidx; }
        // only count the edge: its matrix entry was set from its source
        if (max > min) { degree += 1; }
        edge = edge.nextAtTarget();
      }
      // set the diagonal entry
      lapl[nidx+nidx*(nidx+1)/2] = degree;
      // set the degree
      dd[nidx] = 1+node.degree()/3;
    }
  }

  /** Computes two eigenvectors of the preconditioned laplacian by power
   * iteration, both kept orthogonal to the trivial one. */
  private double[][] computeEigenvectors(final float[] lapl, final float[] dd) {
    // n comes from dd.length, so lapl must hold n*(n+1)/2 entries.
    final int n = dd.length;
    final float[] ds = new float[n];
    // compute the square root of dd
    for (int i = n-1; i >= 0; --i) ds[i] = (float) Math.sqrt(dd[i]);
    // compute the preconditioned laplacian
    final float[] l2 = new float[lapl.length];
    // Columns 0..i of row i are contiguous in packed order, so p walks the storage in sequence;
    // the result is D^-1/2 L D^-1/2 with D = diag(dd).
    for (int p = 0, i = 0; i < n; ++i) {
      for (int j = 0; j <= i; ++j) {
        l2[p] = lapl[p]/(ds[i]*ds[j]);
        p++;
      }
    }
    // compute a gershgorin radius of the preconditioned laplacian
    final float maxev;
    {
      float g = 0;
      // The update moves p to i*(i+1)/2, the start of column i, so p+j addresses entry (j,i).
      for (int p = 0, i = 0; i < n; ++i, p += i) {
        float gg = 0;
        // sum the absolute values of the packed upper triangle of row i
        for (int j = 0; j < i; ++j) gg += Math.abs(l2[p+j]);
        // now do the diagonal element
        gg += l2[p+i];
        // and the rest of the row
        for (int j = i+1; j < n; ++j) gg += Math.abs(l2[i+j*(j+1)/2]);
        if (gg > g) g = gg;
      }
      // By the Gershgorin theorem, no eigenvalue of l2 exceeds maxev.
      maxev = g;
    }
    // transport the smallest negative eigenvalues to the largest positive ones
    for (int p = 0, i = 0; i < n; ++i) {
      // Turning l2 into maxev*I - l2 reverses the order of its eigenvalues, so the smallest become
      // the largest and power iteration converges to them; off-diagonal entries only change sign.
      for (int j = 0; j < i; ++j) { l2[p] = -l2[p]; p++; }
      l2[p] = maxev-l2[p]; p++;
    }
    // power iteration
    final double[] x0 = new double[n];
    double norm = 0.0;
    for (int i = n-1; i >= 0; --i) {
      // D^1/2 times the all-ones vector is the eigenvector of l2 for eigenvalue 0, because the
      // laplacian maps the all-ones vector to zero; it is projected out on every step.
      x0[i] = ds[i];
      norm += x0[i]*x0[i];
    }
    norm = 1.0/Math.sqrt(norm);
    for (int i = n-1; i >= 0; --i) x0[i] = x0[i]*norm;
    final double[] y = new double[n];
    // initialize y with a random vector
    norm = 0.0;
    for (int i = n-1; i >= 0; --i) {
      y[i] = ds[i]*Math.abs(Math.random());
      norm += y[i]*y[i];
    }
    norm = 1.0/Math.sqrt(norm);
    for (int i = n-1; i >= 0; --i) y[i] = y[i]*norm;
    final double[] yold = new double[n];
    final double[] x = new double[n];

    // Each loop runs at most 1001 times and stops early once two successive normalized iterates
    // have a dot product within 1e-7 of 1.
    int iter = 1000;
    double dot;
    do {
      System.arraycopy(y, 0, yold, 0, n);
      // compute y <- y-(x0'y)x0
      double pr = 0.0d;
      for (int i = n-1; i >= 0; --i) pr += x0[i]*y[i];
      for (int i = n-1; i >= 0; --i) y[i] -= x0[i]*pr;
      System.arraycopy(y, 0, x, 0, n);
      // compute y <- \hat{L} x
      float sq = 0.0f;
      for (int p = 0, i = 0; i < n; ++i) {
        // p becomes i*(i+1)/2. q first walks entries (0..i, i); then q += i jumps to (i,i+1), and
        // each q += j+1 steps from (i,j) to (i,j+1).
        p += i;
        int q = p;
        float val = 0.0f;
        // the sum over the packed upper triangle of row i
        for (int j = 0; j <= i; ++j) { val += x[j]*l2[q]; q++; }
        q += i;
        // the sum over the rest of the row
        for (int j = i+1; j < n; ++j) { val += x[j]*l2[q]; q += j+1; }
        y[i] = val;
        sq += val*val;
      }
      // normalize y and test for convergence
      norm = (sq > 0.0f) ? 1.0/Math.sqrt(sq) : 1.0d;
      dot = 0.0d;
      for (int i = n-1; i >= 0; --i) {
        y[i] *= norm;
        dot += y[i]*yold[i];
      }
    } while (1.0-dot > 1e-7 && iter-- > 0);

    // build the second eigenvector, starting from a new random vector
    final double[] z = new double[n];
    norm = 0.0;
    for (int i = n-1; i >= 0; --i) {
      z[i] = ds[i]*Math.abs(Math.random());
      norm += z[i]*z[i];
    }
    norm = 1.0/Math.sqrt(norm);
    for (int i = n-1; i >= 0; --i) z[i] = z[i]*norm;

    iter = 1000;
    do {
      // yold is reused here as the buffer for the previous iterate.
      System.arraycopy(z, 0, yold, 0, n);
      // compute z <- z-(x0'z)x0-(y'z)y
      double pr1 = 0.0d, pr2 = 0.0d;
      // Removing both x0 and y keeps z orthogonal to them, so z converges to the next eigenvector
      // instead of to y again.
      for (int i = n-1; i >= 0; --i) pr1 += x0[i]*z[i];
      for (int i = n-1; i >= 0; --i) pr2 += y[i]*z[i];
      for (int i = n-1; i >= 0; --i) z[i] -= x0[i]*pr1+y[i]*pr2;
      System.arraycopy(z, 0, x, 0, n);
      // compute z <- \hat{L} x
      float sq = 0.0f;
      for (int p = 0, i = 0; i < n; ++i) {
        p += i;
        int q = p;
        float val = 0.0f;
        // the sum over the packed upper triangle of row i
        for (int j = 0; j <= i; ++j) { val += x[j]*l2[q]; q++; }
        q += i;
        // the sum over the rest of the row
        for (int j = i+1; j < n; ++j) { val += x[j]*l2[q]; q += j+1; }
        z[i] = val;
        sq += val*val;
      }
      // normalize z and test for convergence
      norm = (sq > 0.0f) ? 1.0/Math.sqrt(sq) : 1.0d;
      dot = 0.0d;
      for (int i = n-1; i >= 0; --i) {
        z[i] *= norm;
        dot += z[i]*yold[i];
      }
    } while (1.0-dot > 1e-7 && iter-- > 0);
    // Dividing by ds maps eigenvectors of l2 back to solutions of L v = lambda D v, and these
    // serve as the coordinates.
    for (int i = n-1; i >= 0; --i) { y[i] /= ds[i]; z[i] /= ds[i]; }
    return new double[][]{y, z};
  }

  /* (non-Javadoc)
   * @see Layouter#layout(app.layout.LayoutGraph)
   */
  public void layout(final LayoutGraph graph) {
    // the preparation phase sets up instance variables
    if (!prepare(graph)) return;

    // the laplacian in packed form
    // The packed laplacian holds n*(n+1)/2 floats; for example, 10 floats for n = 4.
    final float[] laplacian = new float[nodeCount*(nodeCount+1)/2];
    // the diagonal of the degrees matrix
    final float[] d = new float[nodeCount];
    // now build the laplacian
    buildLaplacian(laplacian, d);
    final double[][] ev = computeEigenvectors(laplacian, d);
    // x coordinates come from the first eigenvector, y coordinates from the second.
    final double[] xpos = ev[0];
    final double[] ypos = ev[1];
    GraphUtils.normalize(graph);

    // compute the average edge length
    double avglen = 0.0d;
    for (final EdgeCursor ec = graph.edges(); ec.valid(); ec.next()) {
      final Edge edge = ec.current();
      final int i = edge.source().index(), j = edge.target().index();
      final double dx = xpos[i]-xpos[j], dy = ypos[i]-ypos[j];
      avglen += Math.sqrt(dx*dx+dy*dy);
    }
    // With no edges the average falls back to 600, so the scale becomes preferredLength/600, e.g.
    // 80/600 = 0.133. An average of zero leaves the coordinates unscaled.
    avglen = (graph.edgeCount() > 0) ? avglen/graph.edgeCount() : 600.0d;

    // compute the scale factor
    final double scale = (avglen > 0.0d) ? preferredLength/avglen : 1.0d;
    // apply the layout to the graph
    for (final NodeCursor vc = graph.nodes(); vc.valid(); vc.next()) {
      final int nidx = vc.current().index();
      graph.setLocation(vc.current(), xpos[nidx]*scale, ypos[nidx]*scale);
    }

    // Drops the graph reference so no state is kept between runs.
    reset();
  }

  /** Initializes the state and data for a layout run. */
  private boolean prepare(final LayoutGraph graph) {
    boolean ok = false;
    // For a null or empty graph, layout returns without changing anything.
    if (graph != null && graph.nodeCount() >= 1) {
      this.graph = graph;
      // Arrays are sized by this value and indexed by node.index(), so every node index must be
      // below it.
      nodeCount = graph.nodeCount();
      ok = true;
    }
    return ok;
  }

  /**
   * Clears the instance variables.
   */
  private void reset() {
    graph = null;
    nodeCount = 0;
  }

}
