/*
 * Parses spreadsheet formula text from a Reader into a tree of Node objects by recursive descent.
 * There is one method per precedence level, running from comparison through concatenation, sums,
 * products, exponents, postfix percent, prefix signs, union, intersection and range down to single
 * operands. Tokens are peeked with jj_ntk() and taken with jj_consume_token(), and each rule
 * pushes its nodes onto the shared jjtree stack; binary loops fold operands left to right into
 * NodeBinaryOper nodes, and statement() gathers everything under a NodeNone root. Function
 * arguments use a parallel ...Parameter chain that stops at intersection, so kind 19 separates
 * arguments there while it forms a union elsewhere. When a right operand or a closing token fails,
 * catch blocks write an error span into m_nBeginPos and m_nEndPos and set m_bRecovableErr or
 * m_bTolarence; missing closing tokens of calls and parentheses are tolerated rather than thrown,
 * and callers read the outcome through the getters.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ALocalizer;

import java.io.Reader;
import java.util.Vector;

public class FormulaParser implements FormulaParserConstants, FormulaParserTreeConstants {
  /**
   * Start of the span the parser last blamed for a failure, with m_nEndPos as its end. Both come
   * from jj_input_stream positions (bufpos in most catch blocks, getEndColumn in statement()).
   * They are only ever written by catch blocks and never cleared, so they hold whatever the latest
   * catch that ran put there.
   */
  private int m_nBeginPos;
  private int m_nEndPos;
  /**
   * Buffer position taken just after the most recent operator or function name was consumed. Each
   * catch that reports a span uses the value held at that moment, which a nested rule may have
   * moved further on.
   */
  private int m_nTempBegin;
  /**
   * Localized message, set only by statement() and only while still null, so the first message
   * written stays for the life of this parser object.
   */
  private String m_sMsg;
  /**
   * Set when an operand fails after an operator, or when a closing token is missing and parsing
   * goes on.
   */
  private boolean m_bRecovableErr;
  /**
   * Set when a closing token is missing and parenExpression() or function() keeps going. A missing
   * closing token in function() while this is already set also marks the error as recoverable.
   */
  private boolean m_bTolarence;

  public final int getBeginPos() {
    return m_nBeginPos;
  }
  public final int getEndPos() {
    return m_nEndPos;
  }
  public final String getMessage() {
    return m_sMsg;
  }

  /**
   * Node stack shared by every rule. openNodeScope marks where a node's children start.
   * closeNodeScope with a count pops that many nodes as children and pushes the node. With a
   * boolean it does the same for everything pushed since the mark when true, and drops the node
   * when false.
   */
  protected JJTFormulaParserState jjtree = new JJTFormulaParserState();
  /**
   * Maps an operator token kind to the operator code stored on NodeBinaryOper and NodeUnaryOper;
   * any kind not listed yields 0. The comparison, sum, product and prefix rules rely on it, while
   * concatenation, exponent, percent, union, intersection and range set their codes directly.
   */
  private int tokenToPtg(Token t) {
    int ptg = 0;
    switch( t.kind ) {
    case 7:
      ptg = 3;
      break;
    case 8:
      ptg = 4;
      break;
    case 5:
      ptg = 5;
      break;
    case 6:
      ptg = 6;
      break;
    case 11:
      ptg = 11;
      break;
    case 15:
      ptg = 10;
      break;
    case 13:
      ptg = 9;
      break;
    case 16:
      ptg = 12;
      break;
    case 14:
      ptg = 13;
      break;
    case 12:
      ptg = 14;
      break;
    default:
      break;
    }
    return ptg;
  }

  /**
   * One visitor instance is reused by sheetOperand() and array(). Each runs it over its node right
   * after closing that node and before copying the leading token's whitespace counts onto it.
   */
  private WhitespaceCleaner wsCleaner = new WhitespaceCleaner();

  /**
   * Entry point that returns the root NodeNone holding the whole formula. It demands one leading
   * token of kind 7, 8, 11, 50 or 51, which is consumed without a node, and then parses the body
   * through compare(). On any throwable the root is taken off jjtree and the exception is rethrown
   * with its type unchanged.
   */
  public final NodeNone statement() throws ParseException {
    /*@bgen(jjtree) none */
    NodeNone jjtn000 = new NodeNone(0);
    boolean jjtc000 = true;
    jjtree.openNodeScope(jjtn000);
    try {
      try {
        switch (jj_ntk==-1? jj_ntk():jj_ntk) {
        case 7:
          jj_consume_token(7);
          break;
        case 8:
          jj_consume_token(8);
          break;
        case 11:
          jj_consume_token(11);
          break;
        case 50:
          jj_consume_token(50);
          break;
        case 51:
          jj_consume_token(51);
          break;
        default:
          jj_la1[0] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        compare();
      } catch (ParseException te) {
        if(m_sMsg == null && te.currentToken.kind == 11){ //exception accour before report error
          m_bRecovableErr = false;                      //'=' can exist only in first position.
          // The span is computed from the column of the last character read. For a one-character
          // image begin and end are equal (column 1 gives 1..1), and a two-character image at
          // column 4 gives 4..5.
          m_nBeginPos = jj_input_stream.getEndColumn();
          m_nEndPos = m_nBeginPos + te.currentToken.image.length() - 1;
          m_sMsg = ALocalizer.getMessage("ID_MSG_NAME_IS_NOT_VALID");
        }
        throw te;
      }
    } catch (Throwable jjte000) {
      // jjtc000 is still true here because the node is only closed in finally, so the scope is
      // cleared, taking any partial children off the stack, and nothing is left behind for the
      // caller.
      if (jjtc000) {
        jjtree.clearNodeScope(jjtn000);
        jjtc000 = false;
      } else {
        jjtree.popNode();
      }
      if (jjte000 instanceof RuntimeException) {
        throw (RuntimeException)jjte000;
      }
      if (jjte000 instanceof ParseException) {
        throw (ParseException)jjte000;
      }
      throw (Error)jjte000;
    } finally {
      if (jjtc000) {
        jjtree.closeNodeScope(jjtn000, true);
      }
    }
    return jjtn000;
  }

  /**
   * Lowest-precedence rule: one concatenation, then any number of comparison operators of kinds 11
   * to 16, each followed by another concatenation. Because each operator closes a node over the
   * two topmost stack entries, a chain x op y op z folds to the left into ((x op y) op z).
   */
  public final void compare() throws ParseException {
    Token t;
    concatenation();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
        break;
      default:
        jj_la1[1] = jj_gen;
        return;
      }
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 11:
        t = jj_consume_token(11);
        break;
      case 12:
        t = jj_consume_token(12);
        break;
      case 13:
        t = jj_consume_token(13);
        break;
      case 14:
        t = jj_consume_token(14);
        break;
      case 15:
        t = jj_consume_token(15);
        break;
      case 16:
        t = jj_consume_token(16);
        break;
      default:
        jj_la1[2] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
        // Recorded after the operator is consumed, so that a failing right operand is reported at
        // the point where this operator ended rather than at the start of the whole expression.
        m_nTempBegin = jj_input_stream.bufpos;
      try{
        concatenation();
      }catch(ParseException e){
        // On failure no binary node is built and the exception goes on to the caller, so the
        // formula is refused. The span is one position wide, e.g. begin 6 gives end 7.
        m_bRecovableErr = true;
          m_nBeginPos = m_nTempBegin;
          m_nEndPos =  m_nBeginPos + 1;
        throw e;
      }
    /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        // Takes the two topmost nodes, the left operand built earlier and the right operand just
        // parsed, as children and pushes the operator node in their place. The operator code and
        // the operator token's returnCount and spaceCount are set afterwards on the same object,
        // which is already on the stack.
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(tokenToPtg(t));
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Same left-folding loop as compare(), one level down, for kind 17 operators over sum()
   * operands. Unlike the levels that use tokenToPtg, it stores operator code 8 directly, and it
   * writes a trace line before rethrowing a failure of the right operand.
   */
  public final void concatenation() throws ParseException {
    Token t;
    sum();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 17:
        break;
      default:
        jj_la1[3] = jj_gen;
        return;
      }
      t = jj_consume_token(17);
        m_nTempBegin = jj_input_stream.bufpos;

      try{
        sum();
      }catch(ParseException e){
          TFLog.trace(TFLog.Category.CALC, "FormulaParser::concatenation" + e);
        m_bRecovableErr = true;
          m_nBeginPos = m_nTempBegin;
          m_nEndPos =  m_nBeginPos + 1;
        throw e;
      }
    /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(8);
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Kinds 7 and 8 act here as infix operators over product() operands. unary(), lower in the
   * chain, takes the same kinds as prefixes, so position decides the role. For a 8 8 b, this loop
   * consumes the first kind 8 as infix after a, and unary() then takes the second as a prefix of
   * b.
   */
  public final void sum() throws ParseException {
    Token t;
    product();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 7:
      case 8:
        break;
      default:
        jj_la1[4] = jj_gen;
        return;
      }
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 7:
        t = jj_consume_token(7);
        break;
      case 8:
        t = jj_consume_token(8);
        break;
      default:
        jj_la1[5] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
        m_nTempBegin = jj_input_stream.bufpos;

      try{
        product();
      }catch(ParseException e){
          TFLog.trace(TFLog.Category.CALC, "FormulaParser::product" + e);
        m_bRecovableErr = true;
          m_nBeginPos = m_nTempBegin;
          m_nEndPos =  m_nBeginPos + 1;
        throw e;
      }
    /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(tokenToPtg(t));
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Kinds 5 and 6 over exponential() operands, folded to the left with codes from tokenToPtg (kind
   * 5 maps to 5, kind 6 to 6).
   */
  public final void product() throws ParseException {
    Token t;
    exponential();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 5:
      case 6:
        break;
      default:
        jj_la1[6] = jj_gen;
        return;
      }
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 5:
        t = jj_consume_token(5);
        break;
      case 6:
        t = jj_consume_token(6);
        break;
      default:
        jj_la1[7] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      m_nTempBegin = jj_input_stream.bufpos;

      try{
        exponential();
      }catch(ParseException e){
          TFLog.trace(TFLog.Category.CALC, "FormulaParser::product" + e);
        m_bRecovableErr = true;
          m_nBeginPos = m_nTempBegin;
          m_nEndPos =  m_nBeginPos + 1;
        throw e;
      }
    /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(tokenToPtg(t));
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Kind 10 over percent() operands, folded to the left like the other levels and stored with the
   * fixed code 7. Since unary() sits below this level, a prefix sign attaches to its operand
   * before this operator applies.
   */
  public final void exponential() throws ParseException {
    Token t;
    percent();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 10:
        break;
      default:
        jj_la1[8] = jj_gen;
        return;
      }
      t = jj_consume_token(10);
        m_nTempBegin = jj_input_stream.bufpos;

      try{
        percent();
      }catch(ParseException e){
          TFLog.trace(TFLog.Category.CALC, "FormulaParser::exponential" + e);
        m_bRecovableErr = true;
          m_nBeginPos = m_nTempBegin;
          m_nEndPos =  m_nBeginPos + 1;
        throw e;
      }
    /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(7);
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Postfix rule: after one unary() operand, each kind 9 token wraps the topmost node in a
   * NodeUnaryOper with code 20, so two such tokens nest the operand twice. No right operand is
   * parsed, which is why there is no catch or span here.
   */
  public final void percent() throws ParseException {
    Token t;
    unary();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 9:
        break;
      default:
        jj_la1[9] = jj_gen;
        return;
      }
      t = jj_consume_token(9);
    /*@bgen(jjtree) NodeUnaryOper */
      NodeUnaryOper jjtn001 = new NodeUnaryOper(3);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 1);
        jjtc001 = false;
        jjtn001.setOperator(20);
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 1);
        }
      }
    }
  }

  /**
   * Prefix signs are consumed first and each is pushed as a childless NodeUnaryOper, counted in c.
   * The operand comes from union() afterwards, and the prefixes are wrapped around it once it is
   * on the stack.
   */
  public final void unary() throws ParseException {
    /*@bgen(jjtree) #NodeUnaryOper */
    {
      Token t;
      int c = 0;
      label_1:
      while (true) {
        switch (jj_ntk==-1? jj_ntk():jj_ntk) {
        case 7:
        case 8:
          break;
        default:
          jj_la1[10] = jj_gen;
          break label_1;
        }
        switch (jj_ntk==-1? jj_ntk():jj_ntk) {
        case 7:
          t = jj_consume_token(7);
          break;
        case 8:
          t = jj_consume_token(8);
          break;
        default:
          jj_la1[11] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        NodeUnaryOper jjtn001 = new NodeUnaryOper(3);
        boolean jjtc001 = true;
        jjtree.openNodeScope(jjtn001);
        try {
          jjtree.closeNodeScope(jjtn001, true);
          jjtc001 = false;
            c++;
            // The code is the tokenToPtg value plus 15, so kind 7 gives 3 + 15 = 18 and kind 8
            // gives 4 + 15 = 19. This keeps prefix codes apart from the infix codes that sum()
            // stores.
            jjtn001.setOperator(tokenToPtg(t)+15);
            jjtn001.setReturnCount(t.returnCount);
            jjtn001.setSpaceCount(t.spaceCount);
        } finally {
          if (jjtc001) {
            jjtree.closeNodeScope(jjtn001, true);
          }
        }
      }
      union();
      // Trace for two prefixes p1 p2 before operand X: the stack holds p1, p2, X. X is popped,
      // then p2 is popped and adopts X, then p1 adopts p2, leaving p1(p2(X)). With c equal to 0
      // the operand is popped and pushed back unchanged.
      Node jjtn002 = jjtree.popNode();
      /* Unfortunately we have to stack up operators, so that we don't step until we get the union node.
          So if a - and a -- are in front of the Parser will produce -, --, union.
          After treeNode are generated, we re-arrange, like,  union, --, - */
      while (c-- != 0) {
        Node jjtn003 = jjtree.popNode();
        jjtn003.jjtAddChild(jjtn002, 0);
        jjtn002.jjtSetParent(jjtn003);
        jjtn002 = jjtn003;
      }
      // Opening and closing with a count of 0 simply pushes the rebuilt subtree back onto the
      // stack without taking any children.
      jjtree.openNodeScope(jjtn002);
      jjtree.closeNodeScope(jjtn002, 0);
    }
  }

  /**
   * Kind 19 joins intersect() operands into a binary node with code 16. Function arguments never
   * reach this rule, because the ...Parameter chain calls intersectParameter() instead of union().
   * Only inside parentheses, which restart at compare(), can kind 19 form a union within an
   * argument.
   */
  public final void union() throws ParseException {
    Token t;
    intersect();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 19:
        break;
      default:
        jj_la1[12] = jj_gen;
        return;
      }
      t = jj_consume_token(19);
      // Unlike the operators above, this loop records no span; an exception from the right
      // operand propagates as it is.
      intersect();
      /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(16);
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Intersection has no operator token. After one range(), whenever the next token could start
   * another operand (the same kinds expression() accepts), another range() is parsed and the two
   * are joined with code 15. No whitespace counts are copied because there is no token to take
   * them from.
   */
  public final void intersect() throws ParseException {
    range();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 20:
      case 22:
      case 24:
      case 25:
      case 26:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 47:
        break;
      default:
        jj_la1[13] = jj_gen;
        return;
      }
      range();
  /*@bgen(jjtree) NodeBinaryOper */
        NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
        boolean jjtc001 = true;
        jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(15);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Kind 18 joins two expression() operands into a node with code 17. This is the tightest binary
   * level, binding before intersection and union. Failures of the right operand are not caught
   * here, so the span stays as expression() set it.
   */
  public final void range() throws ParseException {
    Token t;
    expression();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 18:
        break;
      default:
        jj_la1[14] = jj_gen;
        return;
      }
      t = jj_consume_token(18);
      expression();
  /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(17);
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Dispatches on the next token: kind 24 starts a function call, kind 22 a parenthesised
   * expression, and the other listed kinds a plain operand. Anything else reaches the default
   * branch, which records this choice point and throws.
   */
  public final void expression() throws ParseException {

  try{
    switch (jj_ntk==-1? jj_ntk():jj_ntk) {
    case 24:
      function();
      break;
    case 22:
      parenExpression();
      break;
    case 20:
    case 25:
    case 26:
    case 35:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
    case 43:
    case 44:
    case 45:
    case 47:
      operand();
      break;
    default:
      jj_la1[15] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    }
    catch(ParseException e){
        // A ParseException from the operand is rethrown after the span is recorded, and no node is
        // pushed for the failed operand. The span starts at m_nTempBegin and covers the image of the
        // token that stopped the parse, or is empty when the exception carries no token.
        m_nBeginPos = m_nTempBegin;
        if(null != e.currentToken){
          m_nEndPos = m_nBeginPos + e.currentToken.image.length();
      }
        else{
          m_nEndPos = m_nBeginPos;
      }
        // Every enclosing operator loop with a catch that is in the middle of its right operand
        // catches this again and rewrites the span from m_nTempBegin as it stands then, so the
        // outermost such loop decides what the caller sees.
        throw e;
    }
  }

  /**
   * Builds a NodeParen around one full compare() expression. The opening token's whitespace counts
   * become the node's left counts and the closing token's become its right counts. A missing
   * closing token is tolerated rather than thrown.
   */
  public final void parenExpression() throws ParseException {
    /*@bgen(jjtree) NodeParen */
    NodeParen jjtn001 = new NodeParen(4);
    boolean jjtc001 = true;
    jjtree.openNodeScope(jjtn001);
      Token leftToken, rightToken = null;
    try {
        leftToken = jj_consume_token(22);
        int leftSpaceCount = leftToken.spaceCount;
        int leftReturnCount = leftToken.returnCount;

      // Parsing restarts at the top of the chain, so a parenthesised argument may use every
      // operator, including the kind 19 union that function arguments otherwise cannot.
      compare();

        int rightSpaceCount = 0;
        int rightReturnCount = 0;
      try{
            rightToken = jj_consume_token(23);
          rightSpaceCount = rightToken.spaceCount;
          rightReturnCount = rightToken.returnCount;
        }
        catch(ParseException e){
        // A missing kind 23 is recorded instead of thrown. Both flags are set, and the span runs
        // from m_nTempBegin to one before the current buffer position. The return still lets the
        // outer finally close the node over the inner expression, so the tree is built with right
        // counts of 0.
        m_bRecovableErr = true;
        m_bTolarence = true;
          m_nBeginPos = m_nTempBegin;
        m_nEndPos = jj_input_stream.bufpos - 1;
        return;
        }finally{
        // Runs on both the normal path and the tolerated failure, so the node always gets control
        // code 21 and its left counts. The right counts are 0 when the closing token was missing.
        jjtn001.setControl(21);
        jjtn001.setReturnCount(leftReturnCount);
        jjtn001.setSpaceCount(leftSpaceCount);
        jjtn001.setRightReturnCount(rightReturnCount);
        jjtn001.setRightSpaceCount(rightSpaceCount);
      }
    } catch (Throwable jjte001) {
      if (jjtc001) {
        jjtree.clearNodeScope(jjtn001);
        jjtc001 = false;
      } else {
        jjtree.popNode();
      }
      if (jjte001 instanceof RuntimeException) {
        throw (RuntimeException)jjte001;
      }
      if (jjte001 instanceof ParseException) {
        throw (ParseException)jjte001;
      }
      throw (Error)jjte001;
    } finally {
      if (jjtc001) {
        jjtree.closeNodeScope(jjtn001, 1);
      }
    }
  }

  /**
   * Builds a NodeFunction named by the kind 24 token's image, with one child per argument slot.
   * Arguments are parsed by compareParameter() and separated by kind 19, and an empty slot becomes
   * a NodeMissArg. As in parenExpression(), the closing kind 23 token may be missing without an
   * exception.
   */
  public final void function() throws ParseException {
    /*@bgen(jjtree) NodeFunction */
    NodeFunction jjtn001 = new NodeFunction(5);
    boolean jjtc001 = true;
    jjtree.openNodeScope(jjtn001);
    Token t;
    try {
        t = jj_consume_token(24);
      jjtn001.setReturnCount(t.returnCount);
      jjtn001.setSpaceCount(t.spaceCount);
        // The span for a missing closing token starts here, unless an operator inside the
        // arguments has moved m_nTempBegin since.
        m_nTempBegin = jj_input_stream.bufpos;
      jjtn001.setValue(t.image);
        boolean addFunctionNode = false;
        int commaCount = 0;
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 7:
      case 8:
      case 20:
      case 22:
      case 24:
      case 25:
      case 26:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 47:
          compareParameter();
          addFunctionNode = true;
        break;
      default:
        jj_la1[16] = jj_gen;
      }
      label_2:
      while (true) {
        switch (jj_ntk==-1? jj_ntk():jj_ntk) {
        case 19:
          break;
        default:
          jj_la1[17] = jj_gen;
          break label_2;
        }
         /*@bgen(jjtree) NodeMissArg */
          NodeMissArg jjtn002 = new NodeMissArg(6);
          boolean jjtc002 = true;
          jjtree.openNodeScope(jjtn002);
          Token unionToken;
        try {
          unionToken = jj_consume_token(19);
        } finally {
          if (jjtc002) {
            // The NodeMissArg is pushed only when the slot before this separator is empty, that
            // is, when no argument was parsed since the previous separator or the start of the
            // call. Otherwise it is dropped, and the argument already on the stack fills the slot.
            jjtree.closeNodeScope(jjtn002, !addFunctionNode);
          }
        }
        // commaCount lets the closing step tell a call with no arguments at all from a call whose
        // last slot is empty.
        commaCount++;
        if(!addFunctionNode) {
          jjtn002.setReturnCount(unionToken.returnCount);
          jjtn002.setSpaceCount(unionToken.spaceCount);
        }
        switch (jj_ntk==-1? jj_ntk():jj_ntk) {
        case 7:
        case 8:
        case 20:
        case 22:
        case 24:
        case 25:
        case 26:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 47:
            compareParameter();
            addFunctionNode = true;
          break;
        default:
          jj_la1[18] = jj_gen;
          // No argument follows this separator, so the flag is cleared and the next separator, or
          // the closing step, supplies a NodeMissArg for this slot.
          addFunctionNode = false;
          ;
        }
      }
      try {
        Token rightToken = jj_consume_token(23);
        // a trailing separator leaves a missing last argument
        /*@bgen(jjtree) NodeMissArg */
        NodeMissArg jjtn003 = new NodeMissArg(6);
        jjtree.openNodeScope(jjtn003);
        // Trace for f(, x, ): the first slot is empty, so the first separator pushes a
        // NodeMissArg; x is parsed; the second separator pushes nothing. The last slot is empty
        // and commaCount is 2, so one more NodeMissArg is pushed here, giving children MissArg, x,
        // MissArg. For f() commaCount is 0 and nothing is added.
        jjtree.closeNodeScope(jjtn003, commaCount > 0 && !addFunctionNode);
        jjtn001.setRightReturnCount(rightToken.returnCount);
        jjtn001.setRightSpaceCount(rightToken.spaceCount);
      }catch(ParseException e){
        // A missing closing token with m_bTolarence still clear only sets that flag; once it is
        // already set, by parenExpression() or an earlier call, the error is also marked
        // recoverable. The span runs from m_nTempBegin to the current buffer position, and the
        // finally below still closes the node, without right counts.
        if(m_bTolarence)
          m_bRecovableErr = true;
        else
          m_bTolarence = true;
          m_nBeginPos = m_nTempBegin;
          m_nEndPos = jj_input_stream.bufpos;
      }
    } catch (Throwable jjte001) {
      if (jjtc001) {
        jjtree.clearNodeScope(jjtn001);
        jjtc001 = false;
      } else {
        jjtree.popNode();
      }
      if (jjte001 instanceof RuntimeException) {
        throw (RuntimeException)jjte001;
      }
      if (jjte001 instanceof ParseException) {
        throw (ParseException)jjte001;
      }
      throw (Error)jjte001;
    } finally {
      if (jjtc001) {
        jjtree.closeNodeScope(jjtn001, true);
      }
    }
  }

  /**
   * Chooses the leaf rule from the next token. Kinds handled by sheetOperand() cover numbers,
   * names, error values and a sheet prefix; kind 35 is a string, kinds 43 and 44 are booleans, and
   * kind 20 starts an array constant.
   */
  public final void operand() throws ParseException {
    switch (jj_ntk==-1? jj_ntk():jj_ntk) {
    case 25:
    case 26:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
    case 45:
    case 47:
      sheetOperand();
      break;
    case 35:
      string();
      break;
    case 43:
    case 44:
      bool();
      break;
    case 20:
      array();
      break;
    default:
      jj_la1[19] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * An optional kind 25 token is kept as a NodeString child, followed by a number, name or error
   * value. The NodeSheet survives only when that prefix was present, holding the prefix and the
   * operand as its two children. Without the prefix the node is dropped and the operand stands on
   * the stack by itself.
   */
  public final void sheetOperand() throws ParseException {
    /*@bgen(jjtree) NodeSheet */
    NodeSheet jjtn001 = new NodeSheet(8);
    boolean jjtc001 = true;
    jjtree.openNodeScope(jjtn001);
    boolean isSheetName = false; 
    Token sheetNameToken = null;
    try {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 25:
        sheetNameToken = jj_consume_token(25);
        /*@bgen(jjtree) NodeString */
        NodeString jjtn002 = new NodeString(7);
        boolean jjtc002 = true;
        jjtree.openNodeScope(jjtn002);
        try {
          jjtree.closeNodeScope(jjtn002, true);
          jjtc002 = false;
          jjtn002.setValue(sheetNameToken.image);
          isSheetName = true;
        } finally {
          if (jjtc002) {
            jjtree.closeNodeScope(jjtn002, true);
          }
        }
        break;
      default:
        jj_la1[20] = jj_gen;
        sheetNameToken = null;
      }
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 26:
        number();
        break;
      case 45:
      case 47:
        name();
        break;
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
        error();
        break;
      default:
        jj_la1[21] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      // The boolean form of closeNodeScope decides here whether the NodeSheet is pushed; with
      // false its scope is discarded and only the operand remains.
      jjtree.closeNodeScope(jjtn001, isSheetName);
      jjtc001 = false;
      if (isSheetName) { // For exact whitespace: the sheet node takes the whitespace of the sheet name token.
        jjtn001.jjtAccept(wsCleaner, null);
        jjtn001.setReturnCount(sheetNameToken.returnCount);
        jjtn001.setSpaceCount(sheetNameToken.spaceCount);
      }
    } catch (Throwable jjte001) {
      if (jjtc001) {
        jjtree.clearNodeScope(jjtn001);
        jjtc001 = false;
      } else {
        jjtree.popNode();
      }
      if (jjte001 instanceof RuntimeException) {
        throw (RuntimeException)jjte001;
      }
      if (jjte001 instanceof ParseException) {
        throw (ParseException)jjte001;
      }
      throw (Error)jjte001;
    } finally {
      if (jjtc001) {
        jjtree.closeNodeScope(jjtn001, isSheetName);
      }
    }
  }

  /**
   * Leaf for kinds 45 and 47. The value and the token's counts are copied after the node is
   * closed, onto the same object already on the stack.
   */
  public final void name() throws ParseException {
    Token t;
    /*@bgen(jjtree) NodeName */
      NodeName jjtn001 = new NodeName(9);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
    try {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 45:
        t = jj_consume_token(45);
        break;
      case 47:
        t = jj_consume_token(47);
        break;
      default:
        jj_la1[22] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    } finally {
      if (jjtc001) {
        jjtree.closeNodeScope(jjtn001, true);
      }
    }
    jjtn001.setValue(t.image);
    jjtn001.setReturnCount(t.returnCount);
    jjtn001.setSpaceCount(t.spaceCount);
  }

  /**
   * Leaf for a kind 26 token, storing its image unchanged as the value. Array constants use
   * elementNumber() instead, which also accepts a sign.
   */
  public final void number() throws ParseException {
    Token t;
    /*@bgen(jjtree) NodeNumber */
      NodeNumber jjtn001 = new NodeNumber(10);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
    try {
      t = jj_consume_token(26);
    } finally {
      if (jjtc001) {
        jjtree.closeNodeScope(jjtn001, true);
      }
    }
    jjtn001.setValue(t.image);
    jjtn001.setReturnCount(t.returnCount);
    jjtn001.setSpaceCount(t.spaceCount);
  }

  /** Errors */
  public final void error() throws ParseException {
    Token t;
    /*@bgen(jjtree) NodeError */
      NodeError jjtn001 = new NodeError(11);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
    try {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 36:
        t = jj_consume_token(36);
        break;
      case 37:
        t = jj_consume_token(37);
        break;
      case 38:
        t = jj_consume_token(38);
        break;
      case 39:
        t = jj_consume_token(39);
        break;
      case 40:
        t = jj_consume_token(40);
        break;
      case 41:
        t = jj_consume_token(41);
        break;
      case 42:
        t = jj_consume_token(42);
        break;
      default:
        jj_la1[23] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    } finally {
      if (jjtc001) {
        jjtree.closeNodeScope(jjtn001, true);
      }
    }
    // Only the image is stored; unlike the other leaves, no whitespace counts are copied from the
    // token.
    jjtn001.setValue(t.image);
  }

  /**
   * Leaf for a kind 35 token with its image as the value. It serves both formula operands and
   * array elements.
   */
  public final void string() throws ParseException {
    Token t;
    /*@bgen(jjtree) NodeString */
      NodeString jjtn001 = new NodeString(7);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
    try {
      t = jj_consume_token(35);
    } finally {
      if (jjtc001) {
        jjtree.closeNodeScope(jjtn001, true);
      }
    }
    jjtn001.setValue(t.image);
    jjtn001.setReturnCount(t.returnCount);
    jjtn001.setSpaceCount(t.spaceCount);
  }

  /**
   * Leaf for kinds 43 and 44. The image is stored as it is and is not turned into a boolean here.
   */
  public final void bool() throws ParseException {
    Token t;
    /*@bgen(jjtree) NodeBool */
      NodeBool jjtn001 = new NodeBool(12);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
    try {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 43:
        t = jj_consume_token(43);
        break;
      case 44:
        t = jj_consume_token(44);
        break;
      default:
        jj_la1[24] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    } finally {
      if (jjtc001) {
        jjtree.closeNodeScope(jjtn001, true);
      }
    }
    jjtn001.setValue(t.image);
    jjtn001.setReturnCount(t.returnCount);
    jjtn001.setSpaceCount(t.spaceCount);
  }

  /**
   * Head of the argument chain used by function(). It has the same precedence levels and operator
   * codes as compare() down to unaryParamenter(), but ends at intersectParameter(), leaving kind
   * 19 for function() as the argument separator.
   */
  public final void compareParameter() throws ParseException {
    Token t;
    concatenationParameter();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
        break;
      default:
        jj_la1[25] = jj_gen;
        return;
      }
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 11:
        t = jj_consume_token(11);
        break;
      case 12:
        t = jj_consume_token(12);
        break;
      case 13:
        t = jj_consume_token(13);
        break;
      case 14:
        t = jj_consume_token(14);
        break;
      case 15:
        t = jj_consume_token(15);
        break;
      case 16:
        t = jj_consume_token(16);
        break;
      default:
        jj_la1[26] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
        m_nTempBegin = jj_input_stream.bufpos;
    try{
        concatenationParameter();
      }
      catch(ParseException e){
        m_bRecovableErr = true;
          m_nBeginPos = m_nTempBegin;
          m_nEndPos =  m_nBeginPos + 1;
        throw e;
      }
    /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(tokenToPtg(t));
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Argument counterpart of concatenation(), storing code 8 but writing no trace line on failure.
   */
  public final void concatenationParameter() throws ParseException {
    Token t;
    sumParameter();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 17:
        break;
      default:
        jj_la1[27] = jj_gen;
        return;
      }
      t = jj_consume_token(17);
        m_nTempBegin = jj_input_stream.bufpos;
      try{
        sumParameter();
      }catch(ParseException e){
        m_bRecovableErr = true;
          m_nBeginPos = m_nTempBegin;
          m_nEndPos =  m_nBeginPos + 1;
        throw e;
      }
    /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(8);
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Argument counterpart of sum(), differing only in the end of the span it records on a failed
   * right operand.
   */
  public final void sumParameter() throws ParseException {
    Token t;
    productParameter();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 7:
      case 8:
        break;
      default:
        jj_la1[28] = jj_gen;
        return;
      }
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 7:
        t = jj_consume_token(7);
        break;
      case 8:
        t = jj_consume_token(8);
        break;
      default:
        jj_la1[29] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
        m_nTempBegin = jj_input_stream.bufpos;

      try{
        productParameter();
      }catch(ParseException e){
        m_bRecovableErr = true;
          m_nBeginPos = m_nTempBegin;
          // Here the span ends one before the current buffer position instead of one past its
          // start. After an operator leaving m_nTempBegin at 5 and a failure read up to 9, the
          // span is 5..8.
          m_nEndPos =  jj_input_stream.bufpos - 1;
        throw e;
      }
    /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(tokenToPtg(t));
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Argument counterpart of product(), with the same codes from tokenToPtg.
   */
  public final void productParameter() throws ParseException {
    Token t;
    exponentialParameter();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 5:
      case 6:
        break;
      default:
        jj_la1[30] = jj_gen;
        return;
      }
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 5:
        t = jj_consume_token(5);
        break;
      case 6:
        t = jj_consume_token(6);
        break;
      default:
        jj_la1[31] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
        m_nTempBegin = jj_input_stream.bufpos;

        try{
        exponentialParameter();
      }catch(ParseException e){
        m_bRecovableErr = true;
          m_nBeginPos = m_nTempBegin;
          m_nEndPos =  m_nBeginPos + 1;
        throw e;
      }
    /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(tokenToPtg(t));
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Argument counterpart of exponential(), storing the fixed code 7.
   */
  public final void exponentialParameter() throws ParseException {
    Token t;
    percentParamenter();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 10:
        break;
      default:
        jj_la1[32] = jj_gen;
        return;
      }
      t = jj_consume_token(10);
        m_nTempBegin = jj_input_stream.bufpos;
    try{
        percentParamenter();
      }
      catch(ParseException e){
        m_bRecovableErr = true;
          m_nBeginPos = m_nTempBegin;
          m_nEndPos =  m_nBeginPos + 1;
        throw e;
      }
    /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(7);
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Argument counterpart of percent(), wrapping the operand in a code 20 NodeUnaryOper for each
   * kind 9 token.
   */
  public final void percentParamenter() throws ParseException {
    Token t;
    unaryParamenter();
    // Unlike percent(), this records the position right after the operand. A later missing closing
    // token in function() reports a span from here unless another operator moves it first.
    m_nTempBegin = jj_input_stream.bufpos;
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 9:
        break;
      default:
        jj_la1[33] = jj_gen;
        return;
      }
      t = jj_consume_token(9);
    /*@bgen(jjtree) NodeUnaryOper */
      NodeUnaryOper jjtn001 = new NodeUnaryOper(3);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 1);
        jjtc001 = false;
        jjtn001.setOperator(20);
          jjtn001.setReturnCount(t.returnCount);
          jjtn001.setSpaceCount(t.spaceCount);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 1);
        }
      }
    }
  }

  /**
   * Argument counterpart of unary(), with the same prefix stacking and +15 codes. The operand
   * comes from intersectParameter(), so a kind 19 after it ends the argument rather than forming a
   * union.
   */
  public final void unaryParamenter() throws ParseException {
    /*@bgen(jjtree) #NodeUnaryOper */
    {
      Token t;
      int c = 0;
      label_3:
      while (true) {
        switch (jj_ntk==-1? jj_ntk():jj_ntk) {
        case 7:
        case 8:
          break;
        default:
          jj_la1[34] = jj_gen;
          break label_3;
        }
        switch (jj_ntk==-1? jj_ntk():jj_ntk) {
        case 7:
          t = jj_consume_token(7);
          break;
        case 8:
          t = jj_consume_token(8);
          break;
        default:
          jj_la1[35] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        NodeUnaryOper jjtn001 = new NodeUnaryOper(3);
        boolean jjtc001 = true;
        jjtree.openNodeScope(jjtn001);
        try {
          jjtree.closeNodeScope(jjtn001, true);
          jjtc001 = false;
            c++;
            jjtn001.setOperator(tokenToPtg(t)+15);
            jjtn001.setReturnCount(t.returnCount);
            jjtn001.setSpaceCount(t.spaceCount);
        } finally {
          if (jjtc001) {
            jjtree.closeNodeScope(jjtn001, true);
          }
        }
      }
      intersectParameter();
      Node jjtn002 = jjtree.popNode();
      /* Unfortunately we have to stack up operators, so that we don't step until we get the union node.
          So if a - and a -- are in front of the Parser will produce -, --, union.
          After treeNode are generated, we re-arrange, like,  union, --, - */
      while (c-- != 0) {
        Node jjtn003 = jjtree.popNode();
        jjtn003.jjtAddChild(jjtn002, 0);
        jjtn002.jjtSetParent(jjtn003);
        jjtn002 = jjtn003;
      }
      jjtree.openNodeScope(jjtn002);
      jjtree.closeNodeScope(jjtn002, 0);
    }
  }

  /**
   * Same as intersect(): adjacent range() operands are joined with code 15 and carry no whitespace
   * counts.
   */
  public final void intersectParameter() throws ParseException {
    range();
    while (true) {
      switch (jj_ntk==-1? jj_ntk():jj_ntk) {
      case 20:
      case 22:
      case 24:
      case 25:
      case 26:
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 47:
        break;
      default:
        jj_la1[36] = jj_gen;
        return;
      }
      range();
    /*@bgen(jjtree) NodeBinaryOper */
      NodeBinaryOper jjtn001 = new NodeBinaryOper(2);
      boolean jjtc001 = true;
      jjtree.openNodeScope(jjtn001);
      try {
        jjtree.closeNodeScope(jjtn001, 2);
        jjtc001 = false;
        jjtn001.setOperator(15);
      } finally {
        if (jjtc001) {
          jjtree.closeNodeScope(jjtn001, 2);
        }
      }
    }
  }

  /**
   * Parses an array constant: kind 20 opens it, rows from innerBarket() are separated by kind 52,
   * and kind 21 closes it. The outer NodeArray has one NodeArray child per row, each holding that
   * row's elements, and the opening token's counts are set on the outer node.
   */
  public final void array() throws ParseException {
    /*@bgen(jjtree) NodeArray */
    NodeArray jjtn001 = new NodeArray(13);
    boolean jjtc001 = true;
    jjtree.openNodeScope(jjtn001);
      Token t;
    try {
        t = jj_consume_token(20);
      int returnCount = t.returnCount;
      int spaceCount = t.spaceCount;
      int prevColCount = innerBarket();
      label_4:
      while (true) {
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case 52:
            ;
            break;
          default:
            jj_la1[37] = jj_gen;
            break label_4;
          }
            jj_consume_token(52);
            int i = innerBarket();
            // Rows of unequal length are only traced, and the array is built with its rows as
            // given; rows of 3 and 2 elements both stay.
            if(prevColCount != i){
              TFLog.trace(TFLog.Category.CALC, "error");
        }
        }
        // Unlike function() and parenExpression(), a missing closing token is not tolerated here.
        // The exception reaches the catch below and the whole array is discarded from the stack.
        t = jj_consume_token(21);
        jjtree.closeNodeScope(jjtn001, true);
        jjtc001 = false;
        jjtn001.jjtAccept(wsCleaner, null);
      jjtn001.setReturnCount(returnCount);
        jjtn001.setSpaceCount(spaceCount);

    } catch (Throwable jjte001) {
      if (jjtc001) {
        jjtree.clearNodeScope(jjtn001);
        jjtc001 = false;
      } else {
        jjtree.popNode();
      }
      if (jjte001 instanceof RuntimeException) {
        throw (RuntimeException)jjte001;
      }
      if (jjte001 instanceof ParseException) {
        throw (ParseException)jjte001;
      }
      throw (Error)jjte001;
    } finally {
      if (jjtc001) {
        jjtree.closeNodeScope(jjtn001, true);
      }
    }
  }

  /**
   * Parses one row and returns its element count: one element, then one more after each kind 19
   * token. The row's NodeArray takes every element pushed since it opened, so elements a, b, c
   * give a return of 3 and three children.
   */
  public final int innerBarket() throws ParseException {
  /*@bgen(jjtree) NodeArray */
    NodeArray jjtn001 = new NodeArray(13);
    boolean jjtc001 = true;
    jjtree.openNodeScope(jjtn001);
      int i = 0;
    try {
        arrayElement();
        i++;
        label_5:
        while (true) {
            switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
            case 19:
              ;
              break;
            default:
              jj_la1[38] = jj_gen;
                break label_5;
            }
            jj_consume_token(19);
            arrayElement();
          i++;
        }
    } catch (Throwable jjte001) {
      if (jjtc001) {
        jjtree.clearNodeScope(jjtn001);
        jjtc001 = false;
      } else {
        jjtree.popNode();
      }
      if (jjte001 instanceof RuntimeException) {
        throw (RuntimeException)jjte001;
      }
      if (jjte001 instanceof ParseException) {
        throw (ParseException)jjte001;
      }
      throw (Error)jjte001;
    } finally {
      if (jjtc001) {
        jjtree.closeNodeScope(jjtn001, true);
      }
    }
    return i;
  }

  /**
   * Elements are constants only: numbers with an optional sign, strings, error values and
   * booleans. Names, references, functions and nested arrays fall through to the default branch
   * and throw.
   */
  public final void arrayElement() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 26:
    case 8:
    case 7:
      elementNumber();
      break;
    case 35:
      string();
      break;
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
      error();
      break;
    case 43:
    case 44:
      bool();
      break;
    default:
      jj_la1[39] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Number element with an optional sign token of kind 7 or 8 before the kind 26 token. Only kind
   * 8 changes the stored text: a kind 8 sign before image 5 gives value -5, while a kind 7 sign is
   * dropped and gives 5. No whitespace counts are set on this node.
   */
  public final void elementNumber() throws ParseException {
    Token t1 = null, t2 = null;
    /*@bgen(jjtree) NodeNumber */
    NodeNumber jjtn001 = new NodeNumber(10);
    boolean jjtc001 = true;
    jjtree.openNodeScope(jjtn001);
    try {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 7:
      case 8:
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 7:
          t1 = jj_consume_token(7);
          break;
        case 8:
          t1 = jj_consume_token(8);
          break;
        default:
          jj_la1[40] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      default:
        jj_la1[41] = jj_gen;
      }
        t2 = jj_consume_token(26);
      jjtree.closeNodeScope(jjtn001, true);
      jjtc001 = false;
        String value = t2.image;
        if(t1 != null && t1.kind == 8)
          value = "-" + value;
        jjtn001.setValue(value);
    } finally {
      if (jjtc001) {
        jjtree.closeNodeScope(jjtn001, true);
      }
    }
  }

  /**
   * Bit sets of expected token kinds, one entry per choice point, 42 in all. Bit j of jj_la1_0[i]
   * marks kind j, and bit j of jj_la1_1[i] marks kind 32 + j, as valid at choice point i. They are
   * read only when building a ParseException.
   */
  private static int[] jj_la1_0;
  private static int[] jj_la1_1;
  static {
    jj_la1_0();
    jj_la1_1();
  }
  private static void jj_la1_0() {
    jj_la1_0 = new int[] {0x980,0x1f800,0x1f800,0x20000,0x180,0x180,0x60,0x60,0x400,0x200,0x180,0x180,0x80000,0x7500000,0x40000,0x7500000,0x7500180,0x80000,0x7500180,0x6100000,0x2000000,0x4000000,0x0,0x0,0x0,0x1f800,0x1f800,0x20000,0x180,0x180,0x60,0x60,0x400,0x200,0x180,0x180,0x7500000,0x0,0x80000,0x4000180,0x180,0x180,};
  }
  private static void jj_la1_1() {
    jj_la1_1 = new int[] {0xc0000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0xbff8,0x0,0xbff8,0xbff8,0x0,0xbff8,0xbff8,0x0,0xa7f0,0xa000,0x7f0,0x1800,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0xbff8,0x100000,0x0,0x1ff8,0x0,0x0,};
  }
  /** Constructor with Reader. */
  public FormulaParser(java.io.Reader stream) {
    jj_input_stream = new JavaCharStream(stream, 1, 1);
    token_source = new FormulaParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // Every choice point starts as never reached, so no stale expected kinds appear in the first
    // exception.
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
  }

  /** Reinitialise. */
  public void ReInit(java.io.Reader stream) {
    // Reuses the stream and token manager for new input and empties jjtree. The error span,
    // message and flags in the m_ fields are left as they are.
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jjtree.reset();
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
  }

  /**
   * Scratch list rebuilt by each generateParseException() call, holding one single-kind sequence
   * per expected token.
   */
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  private int jj_kind = -1;

  /**
   * Advances to the next token, reusing one already fetched by jj_ntk() lookahead, and returns it
   * if it has the required kind. On a mismatch it restores the previous token, so the exception
   * points at the last good one, records the required kind, and throws.
   */
  private final Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      // Each successful consume starts a new generation, so choice points marked earlier no longer
      // count as expected at the current position.
      jj_gen++;
      return token;
    }
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }


  JavaCharStream jj_input_stream;
  public FormulaParserTokenManager token_source;
  public Token token, jj_nt;
  /**
   * Kind of the next token, or -1 when it has not been looked at since the last consume. Every
   * rule reads it through the jj_ntk == -1 ? jj_ntk() : jj_ntk idiom, so each token is fetched at
   * most once.
   */
  private int jj_ntk;
  private int jj_gen;
  /**
   * For each choice point, the generation at which it was last reached without a match, or -1
   * before that.
   */
  private final int[] jj_la1 = new int[42];

  /**
   * Peeks one token ahead without consuming it. It fetches from the token manager only when
   * token.next is not yet filled, and caches the kind in jj_ntk.
   */
  private final int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }


  /**
   * Builds the exception from the kind jj_consume_token() wanted, plus every kind allowed at each
   * choice point whose recorded generation equals jj_gen. That covers every alternative tried
   * since the last token was consumed, over kinds 0 to 52.
   */
  public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[53];
    for (int i = 0; i < 53; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 42; i++) {
      // A match means this choice point failed at the current position, so its two bit sets are
      // spread into la1tokens, the second offset by 32.
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1<<j)) != 0) {
            la1tokens[32+j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 53; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    // token is the last token consumed successfully, so it becomes the exception's currentToken;
    // statement() checks its kind and expression() measures its image.
    return new ParseException(token, exptokseq, tokenImage);
  }
}
