/*
 * Scans a text for rule matches while keeping a stack of LayoutNode2 nodes for the rules that are
 * open, and reports each boundary position with its node or scopes to a ScopeTracker. run can
 * first call scanBreaks to re-check RepeatRule nodes already on the stack, then calls step until
 * step sets done or the time limit passes. Each step asks matchPreferred for the next match, which
 * weighs the current node's own rule against injection rules, then pushes or pops a node and
 * advances scanIndex. emitMatches handles capture groups and, for captures with a nested rule,
 * calls breakLines again on a prefix of the text. The fields startOfLine, scanIndex, current,
 * lastIndex and done carry the scan state between these calls.
 */
package unnamed;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 逐轮在文本中查找下一个匹配的规则，更新节点栈，
 * 并把匹配位置记录到 ScopeTracker。
 */
public final class LineBreaker {
	public static final LogHandle LOG = LogHandle.forName(LineBreaker.class.getName());
	
	/**
	 * 规则字典库
	 */
	public final FontResolver source;
	/**
	 * The text to scan; its length is the position of the final emit when scanning stops.
	 */
	public final RouteRequest input;
	
	/**
	 * 是否仍处于起始位置，扫描位置前进后置为 false
	 */
	public boolean startOfLine;
	public int scanIndex; //下一次开始的游标位置
	public LayoutNode2 current; //节点栈的栈顶
	/**
	 * Receives every boundary position; emitMatches and nested breakLines calls write to this same
	 * tracker.
	 */
	public final ScopeTracker recorder;
	/**
	 * 上一次匹配的锚点位置
	 */
	public int lastIndex = -1;
	/**
	 * Set by step when no further match is found or a zero-progress guard stops the scan; run
	 * clears it before looping.
	 */
	public boolean done;

	/**
	 * Only stores the starting state; nothing is scanned until run is called.
	 */
	public LineBreaker(FontResolver source, RouteRequest input, boolean atStart, int resumeIndex, LayoutNode2 root,
			ScopeTracker tracker) {
		this.source = source;
		this.input = input;
		this.startOfLine = atStart;
		this.scanIndex = resumeIndex;
		this.current = root;
		this.recorder = tracker;
	}

	/**
	 * 
	 * @param source    规则来源
	 * @param input     文本
	 * @param atStart   是否从起始位置开始
	 * @param resume    开始扫描的位置
	 * @param stack     当前节点栈
	 * @param start     位置记录器
	 * @param scanFirst 是否先检查节点栈上已有的 RepeatRule
	 * @param timeout   超时时间，避免死循环
	 * @return
	 */
	public static TimedResult breakLines(FontResolver source, RouteRequest input, boolean atStart, int resume,
			LayoutNode2 stack, ScopeTracker start, boolean scanFirst, Duration timeout) {
		// The timeout is converted to milliseconds; Duration.ZERO gives 0, which run treats as no
		// limit.
		return new LineBreaker(source, input, atStart, resume, stack, start).run(scanFirst, timeout.toMillis());
	}

	public final BreakResult scanBreaks(FontResolver fontResolver, RouteRequest request, boolean start, int end,
			LayoutNode2 lastNode, ScopeTracker tracker) {
		var result = lastNode; // 最终返回的节点
		var nextIndex = end; // 当前扫描位置
		var atStart = start; // 是否从头部开始生效
		int p = lastNode.anchorAtLineStart ? 0 : -1; // 本次的锚点位置

		record MatchCandidate(LayoutNode2 node, RepeatRule match) {
		}

		var candidates = new ArrayList<MatchCandidate>();

		// Walks from the innermost node up to the root, so candidates are ordered innermost first.
		for (LayoutNode2 node = lastNode; node != null; node = node.getParent()) {
			var rule = node.getRule(fontResolver);
			if (rule instanceof RepeatRule) {
				var maxTest = (RepeatRule) rule;
				candidates.add(new MatchCandidate(node, maxTest));
			}
		}

		// Iterates backwards, from the outermost RepeatRule to the innermost. The first candidate
		// that fails pops to its parent and stops the loop, leaving the inner candidates
		// unchecked.
		for (int index = candidates.size() - 1; index >= 0; index--) {
			MatchCandidate candidate = candidates.get(index);
			// Each candidate is searched from nextIndex, which an earlier, outer candidate may
			// already have advanced.
			RepeatRule matchExpr = candidate.match;
			// 根据字典条件，寻找匹配文本
			CompiledPattern compiled = matchExpr.compileRepeat(candidate.node.endRule, atStart, p == nextIndex);
			// The anchor flag passed to compileRepeat above is whether the last anchor p equals
			// the scan position.
			ScanMatch match = compiled.scanner.findNextMatch(request, nextIndex);
			if (match == null) {
				// 当前字典没找到匹配结果，弹出该节点
				result = (LayoutNode2) NullChecks.castNonNull(candidate.node.getParent());
				break;
			}
			NodeId matchedId = compiled.ruleIds[match.getIndex()];
			// Only an UNSET id lets this repeat continue; any other id pops the candidate.
			if (NodeId.UNSET.differsFrom(matchedId)) {
				// 匹配到的不是预期的规则，弹出该节点
				result = (LayoutNode2) NullChecks.castNonNull(candidate.node.getParent());
				break;
			}
			// 有捕获位置时才进行下面的处理
			if (match.getCaptures().length > 0) {
				// 记录匹配的起止位置
				tracker.emit(candidate.node, match.getCaptures()[0].start);
				// The capture output is bracketed by the two emits at the whole match's start and
				// end.
				emitMatches(fontResolver, request, atStart, candidate.node, tracker, matchExpr.repeatCaptures, match.getCaptures());
				tracker.emit(candidate.node, match.getCaptures()[0].end);
				// p becomes the match end even when nextIndex does not move, so the next
				// candidate's anchor flag is compared against it.
				p = match.getCaptures()[0].end;
				if (match.getCaptures()[0].end > nextIndex) {
					nextIndex = match.getCaptures()[0].end;
					atStart = false;
				}
			}
		}

		// When every candidate matched, result is still lastNode; start is the new scan index and
		// end is the last anchor, which run copies into scanIndex and lastIndex.
		return new BreakResult(result, nextIndex, p, atStart);
	}

	/**
	 * Emits positions for each capture group in order, keeping a stack of attribute-only scopes
	 * that stay open until their capture ends. list and captures are paired by index, and only the
	 * shorter length is used. Example, with no rule for capture 0, a whole match [2,10), capture 1
	 * [2,5) and capture 2 [6,8), both attribute-only: capture 1 emits lastNode at 2 and pushes a
	 * scope ending at 5. Capture 2 first pops that scope with emitScopes at 5, emits lastNode at 6
	 * and pushes a scope ending at 8, which the final loop emits.
	 */
	public final void emitMatches(FontResolver fontResolver, RouteRequest request, boolean atStart, 
			LayoutNode2 lastNode, ScopeTracker tracker, List<CaptureRule> list, CaptureIndex[] captures) {
		if (list.isEmpty()) {
			return;
		}
		
		String text = request.text; //原文本
		int length = Math.min(list.size(), captures.length);
		ArrayDeque<PendingEntry> deque = new ArrayDeque<>();
		var firstCf = captures[0];
		var firstPositionEnd = firstCf.end;
		//遍历到最后一次，且不超出captures的长度
		for(int i=0;i<length;i++) {
			CaptureRule value = list.get(i);
			if(value == null) continue;
			CaptureIndex v2 = captures[i];
			if(v2.length()== 0)continue;
			//起始位置不能超过第一次匹配的结束游标
			if(v2.start > firstPositionEnd) break;
			
			// Pending scopes that ended at or before this capture's start are closed first,
			// innermost first, because entries are added to and removed from the tail.
			while(!deque.isEmpty() && deque.getLast().position() <= v2.start) {
				var first = deque.removeLast();
				//退回匹配位置
				tracker.emitScopes(first.node(), first.position());
			}
			
			//添加本次匹配到的新位置
			if(!deque.isEmpty()) {
				tracker.emitScopes(deque.getLast().node(), v2.start);
			}else {
				tracker.emit(lastNode, v2.start);
			}
			
			NodeId v2Id = value.nestedRuleId;
			// A nested rule id means the captured text is scanned again under its own child node
			// instead of getting a flat scope.
			if(v2Id.differsFrom(NodeId.NONE)) {
				//需要对捕获内容重新解析
				String s = value.getName(text, captures);
				// The name scopes extend the node's content scopes, and the content scopes then
				// extend the name scopes.
				var nameScopes = ((ScopeList)NullChecks.castNonNull(lastNode.contentScopes)).push(s, fontResolver);
				String finStr = value.getContentName(text, captures);
				var contentScopes = nameScopes.push(finStr, fontResolver);
				var v3 = lastNode.push(v2Id, v2.start, -1, false, null, nameScopes, contentScopes);
				// The text is cut at the capture's end, so the nested scan cannot match past the
				// capture.
				var subStr = text.substring(0,v2.end);
				var newRq = RouteRequest.of(subStr);
				// The nested scan counts as starting a line only when the outer scan does and the
				// capture begins at index 0; it starts at the capture start, skips scanFirst and
				// has no time limit.
				breakLines(fontResolver, newRq, atStart && v2.start == 0, v2.start, v3, tracker, false,Duration.ZERO);
			}else {
				//说明只有属性
				String finStr = value.getName(text, captures);
				// A capture rule that yields no name adds no scope.
				if(finStr != null) {
					// The new scope stacks on the innermost pending scope when there is one, and
					// on lastNode's content scopes otherwise.
					var finalMap = ((ScopeList)NullChecks.castNonNull(deque.isEmpty()? lastNode.contentScopes: deque.getLast().node())).push(finStr, fontResolver);
					// Stays open until the capture's end, where a later capture or the final loop
					// closes it.
					deque.add(new PendingEntry(finalMap, v2.end));
				}
			}
		}
		
		// Closes every scope still open after the last capture.
		while(!deque.isEmpty()) {
			var last = deque.removeLast();
			tracker.emitScopes(last.node(), last.position());
		}
	}

	/**
	 * Searches from p with the current node's compiled rule, passing its end rule, the line-start
	 * flag and whether p equals the anchor index; returns the winning rule id and captures, or
	 * null when nothing matches.
	 */
	public final MatchResult2 matchAt(FontResolver source2, RouteRequest input2, boolean at, int p, LayoutNode2 start,
			int nextIndex) {
		GrammarRule rule = start.getRule(source2);
		CompiledPattern compiled = rule.compile(source2, start.endRule, at, p == nextIndex);
		ScanMatch match = compiled.scanner.findNextMatch(input2, p);
		if (match != null) {
			return new MatchResult2(compiled.ruleIds[match.getIndex()], match.getCaptures());
		}
		return null;
	}

	/**
	 * 在注入规则中查找起始位置最早的匹配
	 * @param all
	 * @param source2
	 * @param input2
	 * @param at
	 * @param p
	 * @param nextChain
	 * @param nextIndex
	 * @return
	 */
	public final ExtendedMatch findBestMatch(List<InjectionRule> all, FontResolver source2, RouteRequest input2, boolean at, int p,
			LayoutNode2 nextChain, int nextIndex) {
		NodeId bestKind = NodeId.INVALID;
		ScopeList scopes = nextChain.contentScopes;
		// Without content scopes, the injection selectors are tested against an empty list.
		List lookup = scopes != null ? scopes.getScopeNames() : Collections.EMPTY_LIST;
		//按顺序过滤
		var size = all.size();
		int bestStart = Integer.MAX_VALUE;
		CaptureIndex[] matches = null;
		int winId = 0;
		// Injections are tried in list order, and because of the <= test a later injection wins a
		// tie on start position.
		for(int j = 0;j<size;j++) {
			var expr = all.get(j);
			//检查当前作用域是否满足该规则
			if(expr.matches(lookup)) {
				// Injections are compiled with no end rule.
				CompiledPattern cfg = source2.getRule(expr.ruleId).compile(source2, null, at, p == nextIndex);
				
				ScanMatch m = cfg.scanner.findNextMatch(input2, p);
				
				if(m != null) {
					var curStart = m.getCaptures()[0].start;
					if(curStart <= bestStart) {
						matches = m.getCaptures();
						bestKind = cfg.ruleIds[m.getIndex()];
						winId = expr.priority;
						// A match at the search position cannot be beaten, so the search stops
						// there.
						if(curStart == p) {
							break;
						}
						bestStart = curStart;
					}
				}

			}
		}

		// reversed is true only when the winning injection's priority is -1.
		return matches == null ? null : new ExtendedMatch(bestKind, matches, winId == -1);
	}
	
	/**
	 * Injections are consulted only when the resolver lists any; the match that starts earlier
	 * wins.
	 */
	public final MatchResult2 matchPreferred(FontResolver source2, RouteRequest input2, boolean at, int p, LayoutNode2 start,
			int nextChain) {
		MatchResult2 ownMatch = this.matchAt(source2, input2, at, p, start, nextChain);
		List<InjectionRule> all = source2.getInjections();
		if(!all.isEmpty()) {
			ExtendedMatch val = this.findBestMatch(all, source2, input2, at, p, start, nextChain);
			if(val != null) {
				if(ownMatch != null) {
					int origCfg = ownMatch.matches[0].start;
					int curCfg = val.matches[0].start;
					// On equal starts an injection wins only if it is reversed. Example: an own
					// match at 4 and an injection at 4 with priority -1 return the injection; with
					// priority 0 they return the own match.
					if(((curCfg < origCfg) || (val.reversed && (curCfg == origCfg)))) {
						return val;
					}
					return ownMatch;
				}
				return val;
			}
		}
		
		return ownMatch;
	}
	
	/**
	 * start is the time limit in milliseconds, and 0 or less means there is no limit.
	 */
	public final TimedResult run(boolean scanFirst, long start) {
		this.done = false;
		// Re-checks the RepeatRule nodes already on the stack, then adopts the node, scan index,
		// line-start flag and anchor that check returns.
		if(scanFirst) {
			BreakResult val = this.scanBreaks(this.source, this.input, this.startOfLine, this.scanIndex, this.current, this.recorder);
			this.current = val.node();
			this.scanIndex = val.start();
			this.startOfLine = val.atStart();
			this.lastIndex = val.end();
		}

		// The clock starts after scanBreaks, so that scan does not count toward the limit.
		long startTime = System.currentTimeMillis();
		
		while(!this.done) {
			// The limit is checked only between steps; a timed-out result carries the node reached
			// so far.
			if(start > 0L && (System.currentTimeMillis() - startTime > start)) {
				return new TimedResult(this.current, true);
			}

			this.step();
		}

		return new TimedResult(this.current, false);
	}

	/**
	 * Performs one match and updates the node stack, the tracker and the scan state; sets done
	 * when nothing more matches or a zero-progress guard fires.
	 */
	public final void step() {
		MatchResult2 matchResult = LineBreaker.this.matchPreferred(this.source, this.input, this.startOfLine, this.scanIndex, this.current, this.lastIndex);
		//没有匹配到规则，说明之后都是普通文本
		if(matchResult == null) {
			// Everything left, up to the end of the text, belongs to the current node.
			this.recorder.emit(this.current, this.input.text.length());
			this.done = true;
		}else {
			CaptureIndex[] matches = ((MatchResult2)matchResult).matches;
			NodeId kind = ((MatchResult2)matchResult).kind;
			boolean startsAfter = false;
			// startsAfter is true when the match ends past scanIndex, meaning this step moves the
			// scan forward; zero-width matches leave it false.
			if(matches.length > 0 && matches[0].end > this.scanIndex) {
				startsAfter = true;
			}
			// INVALID marks the end pattern of the current node, whose rule is cast to RangeRule
			// here.
			if (kind.sameAs(NodeId.INVALID)) {
				// 当前节点的规则是 RangeRule
				RangeRule dfcg = (RangeRule) current.getRule(source);
				// 记录匹配起始位置
				recorder.emit(current, matches[0].start);
				// 用名称作用域替换内容作用域
				LayoutNode2 dfNode = current.withContentScopes(current.nameScopes);
				
				current = dfNode;

				// 处理结束位置的捕获
				emitMatches(source, input, startOfLine, current, recorder, dfcg.endCaptures, matches);
				// After the end captures, the node is closed at the match end and popped to its
				// parent.
				recorder.emit(current, matches[0].end);
				current  = (LayoutNode2) NullChecks.castNonNull(dfNode.getParent());
				// lastIndex returns to the popped node's anchor, so the parent's anchor flag is
				// compared with it.
				lastIndex = dfNode.getAnchorPosition();
				// A zero-width end at the position where the node was entered ends the scan on
				// that node instead of popping it, so the same empty end is not found again and
				// again.
				if (!startsAfter && dfNode.getEnterPosition() == scanIndex) {
					current = dfNode;
					recorder.emit(current, input.text.length());
					done = true;
					return;
				}
				
			} else if (matches.length > 0) {
                // Any other id is the begin match of a child rule, which is opened at the match
                // start.
                GrammarRule rule = source.getRule(kind);
                recorder.emit(current,matches[0].start);
                LayoutNode2 prev = current;
                String text = rule.getName(input.text,matches);
                // The rule's name scope is pushed onto the parent's content scopes and serves at
                // first as both the child's name scopes and its content scopes.
                ScopeList nextNode = ((ScopeList)NullChecks.castNonNull(prev.contentScopes)).push(text, source);
                
                // 为当前节点添加一个子节点
                current = current.push(kind,scanIndex,lastIndex,matches[0].end ==input.text.length(),null, nextNode, nextNode);
                if(rule instanceof RangeRule){
                	RangeRule fce = (RangeRule)rule;
                	emitMatches(source, input, startOfLine, current, recorder, fce.beginCaptures, matches);
                	recorder.emit(current, matches[0].end);
                	// The anchor moves to the end of the begin match, and later steps compare
                	// scanIndex with it.
                	lastIndex = matches[0].end;
                	ScopeList finalNode = nextNode.push(fce.getContentName(input.text, matches),source);
                    current = current.withContentScopes(finalNode);
                    // A dynamic end pattern is resolved from the begin match's text and stored on
                    // the node.
                    if (fce.dynamicEnd) {
                        current = current.withEndRule(fce.resolveEnd(input.text, matches));
                    }
                    // 跳出循环
                    if(!startsAfter) {
                    	// If nothing advanced and the new node has the same rule as the parent,
                    	// the child is dropped and the scan ends, so the same rule is not reopened
                    	// at the same position.
                    	if(prev.hasSameRule(current)) {
                            current =  (LayoutNode2) NullChecks.castNonNull(current.getParent());
                            recorder.emit(current,input.text.length());
                            done = true;
                            return;
                    	}
                    }
                }else if(rule instanceof RepeatRule){
                	RepeatRule ruc = (RepeatRule)rule;
                	emitMatches(source, input, startOfLine, current, recorder, ruc.beginCaptures, matches);
                	recorder.emit(current, matches[0].end);
                	lastIndex = matches[0].end;
                	ScopeList finalNode = nextNode.push(ruc.getContentName(input.text, matches),source);
                    current = current.withContentScopes(finalNode);
                	// Repeat nodes take the resolved repeat pattern as their end rule.
                	if (ruc.dynamicRepeat) {
                        current = current.withEndRule(ruc.resolveRepeat(input.text, matches));
                    }
                	// 跳出循环
                    if(!startsAfter) {
                    	// The same zero-progress guard as for RangeRule.
                    	if(prev.hasSameRule(current)) {
                            current =  (LayoutNode2) NullChecks.castNonNull(current.getParent());
                            recorder.emit(current,input.text.length());
                            done = true;
                            return;
                    	}
                    }
                }else {
                	// Any other rule is treated as a SingleMatchRule: it emits its captures and
                	// closes at once, so its node never stays on the stack.
                	var ruc = (SingleMatchRule)rule;
                	emitMatches(source, input, startOfLine, current, recorder, ruc.captures, matches);
                    recorder.emit(current,matches[0].end);
                    current = (LayoutNode2) NullChecks.castNonNull(current.getParent());
                    // 跳出循环
                    if(!startsAfter) {
                     // With no progress, the scan ends after popSafely on the parent.
                     current = current.popSafely();
                     recorder.emit(current,input.text.length());
                     done = true;
                     return;
                    }
                }
			}
			// Only a match ending past scanIndex advances the scan and clears the line-start flag;
			// otherwise scanIndex stays where it is.
			if(matches.length >0) {
				int matchEnd = matches[0].end;
				if(matchEnd > this.scanIndex) {
					this.startOfLine = false;
					this.scanIndex = matchEnd;
				}
			}
		}
	}

	/**
	 * start is the next scan index and end is the anchor, matching how run copies them.
	 */
	public record BreakResult(LayoutNode2 node, int start, int end, boolean atStart) {
	}

	public static class MatchResult2 {
		public final NodeId kind;
		public final CaptureIndex[] matches;

		public MatchResult2(final NodeId kind, final CaptureIndex[] matches) {
			this.kind = kind;
			this.matches = matches;
		}
	}
	
	/**
	 * Carries the injection flag that matchPreferred uses to break ties.
	 */
	public static final class ExtendedMatch extends MatchResult2 {
		public final boolean reversed;
		public ExtendedMatch(final NodeId kind, CaptureIndex[] matches,boolean reversed) {
			super(kind, matches);
			this.reversed = reversed;
		}
	}

	/**
	 * A scope list and the position at which emitMatches closes it.
	 */
	public record PendingEntry(ScopeList node, int position) {
	}

	/**
	 * node is the stack top reached; timedOut tells whether run stopped on the time limit rather
	 * than finishing.
	 */
	public static final class TimedResult {
		public final LayoutNode2 node;
		public final boolean timedOut;

		public TimedResult(final LayoutNode2 node, final boolean timedOut) {
			this.node = node;
			this.timedOut = timedOut;
		}
	}

}
